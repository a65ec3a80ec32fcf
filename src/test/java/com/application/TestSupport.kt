/*
 * Top-level helpers shared by the Robolectric tests: resetApp puts the process singletons back,
 * waitFor pumps the main looper until a condition holds, and shown and row fetch views once they
 * are ready.
 */
package com.application

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.application.data.database.AppDatabase
import com.zaltanex.ZaltaNex
import com.zaltanex.ZaltaNexState
import org.robolectric.Shadows.shadowOf

/** The plugin, the database and the view-model factory are process singletons: each test starts them afresh. */
fun resetApp() {
    // Closing before nulling makes the next getInstance open a fresh database instead of returning
    // the earlier test's.
    AppDatabase.instance?.close()
    AppDatabase.instance = null
    (ZaltaNex.state as MutableLiveData<ZaltaNexState>).value = ZaltaNexState.IDLE
    // The lifecycle library keeps the first Application in a static factory; each test has its own.
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
}

/** Runs the main looper until the condition holds; Room and the plugin work on background threads. */
fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        // The condition is checked before each pass, so one that already holds returns without
        // pumping; past the timeout, check throws IllegalStateException.
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idle()
        // The sleep gives background threads time to finish, because idle only runs messages that
        // are already queued.
        Thread.sleep(10)
    }
}

/** The screen that main_container shows once it is of type F. */
inline fun <reified F> FragmentActivity.shown(): F {
    waitFor { supportFragmentManager.findFragmentById(R.id.main_container) is F }
    // The lookup is repeated after the wait; reified F makes both the is-check and this cast work
    // at runtime.
    return supportFragmentManager.findFragmentById(R.id.main_container) as F
}

/** The row at position, after laying the list out so that its rows are bound. */
fun RecyclerView.row(position: Int): View {
    // Zero is an unspecified measure spec; laying out 1000 by 5000 px binds the rows that fit, and
    // a position outside that area makes !! throw NullPointerException.
    measure(0, 0); layout(0, 0, 1000, 5000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/*
 * Hosts every screen in main_container: the dashboard is the root, with an empty back stack, and
 * open() stacks any other screen on top of it. The companion holds the static handlers for the
 * widgets, toolbar and back stack, each taking the activity. A back stack listener keeps the
 * widget strip, the toolbar back arrow and the shopping badge in step with the stack depth.
 * Database reads run on lifecycleScope and stop when the activity is destroyed.
 */
package com.application

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.ui.BackStackListener
import app.ui.MainActivityClickListener
import app.ui.MainActivityTask
import com.application.ui.goals.GoalsFragment
import com.application.ui.home.HomeDashboardFragment
import com.application.ui.meals.DailyMealsFragment
import com.application.ui.meals.MealDetailFragment
import com.application.ui.progress.ProgressFragment
import com.application.ui.settings.SettingsFragment
import com.application.ui.shopping.ShoppingListFragment
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.launch

/**
 * The app's host: a toolbar with the avatar (settings) and the shopping list with its badge, the widgets
 * over the dashboard, and main_container, where every screen opens.
 */
class MainActivity : AppCompatActivity() {
    /**
     * The cast to App throws if the application is another class.
     */
    private val database get() = (application as App).database

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<View>(R.id.avatar).setOnClickListener(MainActivityClickListener(this, 0))
        findViewById<View>(R.id.widgetAddWeight).setOnClickListener(MainActivityClickListener(this, 1))
        findViewById<View>(R.id.widgetWorkout).setOnClickListener(MainActivityClickListener(this, 2))
        findViewById<View>(R.id.widgetMeal).setOnClickListener(MainActivityClickListener(this, 3))
        // Opens the list on top of whichever screen is showing, adding a back stack entry.
        findViewById<View>(R.id.shoppingAction).setOnClickListener { open(ShoppingListFragment()) }
        // Pops one screen; handleBackStackChanged shows the arrow only when there is a screen to
        // pop.
        findViewById<Toolbar>(R.id.mainToolbar).setNavigationOnClickListener { supportFragmentManager.popBackStack() }
        supportFragmentManager.addOnBackStackChangedListener(BackStackListener(this, 0))
        // Only on a fresh start: after recreation the fragment manager restores the screens, and
        // openDashboardFragment would pop them all.
        if (savedInstanceState == null) {
            openDashboardFragment()
            // Read only on a fresh start, so a rotation does not greet again.
            if (intent.getBooleanExtra("show_welcome", false)) {
                Toast.makeText(this, "Welcome!", Toast.LENGTH_SHORT).show()
                window.decorView.post(MainActivityTask(this, 0))
            }
        }
        // Runs after layout rather than at once; it is the same task that updateDynamicTimeWidgets
        // reposts.
        window.decorView.post(MainActivityTask(this, 2))
    }

    override fun onResume() {
        super.onResume()
        // Posted on every resume, so it runs again each time the user comes back.
        window.decorView.post(MainActivityTask(this, 1))
    }

    /**
     * The dashboard, with the back stack cleared.
     */
    fun openDashboardFragment() {
        // Pops every stacked screen, the first included, so Back from the dashboard leaves the
        // activity.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // Not added to the back stack, which keeps the count at 0 for the dashboard.
        supportFragmentManager.beginTransaction().replace(R.id.main_container, HomeDashboardFragment()).commit()
    }

    fun open(fragment: Fragment) {
        // Each screen adds one entry, so handleBackStackChanged sees a count above 0 and hides the
        // widgets.
        supportFragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack(null).commit()
    }

    /**
     * Replaces any earlier arguments with today's date in yyyy-MM-dd form under arg_date, plus
     * arg_type when a type is given.
     */
    private fun mealOfToday(fragment: Fragment, type: String?): Fragment = fragment.apply {
        arguments = Bundle().apply {
            putString("arg_date", LocalDate.now().toString())
            if (type != null) putString("arg_type", type)
        }
    }

    companion object {
        /**
         * The widgets show over the dashboard only; deeper screens get the toolbar's back arrow.
         */
        @JvmStatic
        fun handleBackStackChanged(activity: MainActivity) {
            val atDashboard = activity.supportFragmentManager.backStackEntryCount == 0
            activity.findViewById<View>(R.id.widgets).visibility = if (atDashboard) View.VISIBLE else View.GONE
            val toolbar = activity.findViewById<Toolbar>(R.id.mainToolbar)
            // A null icon removes the navigation button, so the toolbar's pop listener cannot fire
            // at the root.
            if (atDashboard) toolbar.navigationIcon = null else toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            // Recounts after every stack change, for example on return from the shopping list.
            updateToolbarBadge(activity)
        }

        @JvmStatic
        fun onAvatarClick(activity: MainActivity, view: View) = activity.open(SettingsFragment())

        @JvmStatic
        fun onAddWeightClick(activity: MainActivity, view: View) = activity.open(ProgressFragment())

        /**
         * Opens MealDetailFragment for today with arg_type PostWorkout.
         */
        @JvmStatic
        fun onWorkoutWidgetClick(activity: MainActivity, view: View) =
            activity.open(activity.mealOfToday(MealDetailFragment(), "PostWorkout"))

        /**
         * No type is passed, so DailyMealsFragment gets only arg_date.
         */
        @JvmStatic
        fun onMealWidgetClick(activity: MainActivity, view: View) =
            activity.open(activity.mealOfToday(DailyMealsFragment(), null))

        /**
         * Opens the goals screen when no goal is stored yet.
         */
        @JvmStatic
        fun checkIfShouldShowGoals(activity: MainActivity) {
            activity.lifecycleScope.launch {
                // open() runs only after the query returns and while the activity's lifecycle is
                // still alive.
                if (activity.database.dailyPlanDao().getGoal() == null) {
                    activity.open(GoalsFragment())
                }
            }
        }

        /**
         * The badge shows how many items the shopping list holds.
         */
        @JvmStatic
        fun updateToolbarBadge(activity: MainActivity) {
            activity.lifecycleScope.launch {
                // Loads the whole item list from the same progressEntryDao() object the shopping
                // view model uses as its repository, just to count it.
                val count = activity.database.progressEntryDao().getAllItems().size
                val badge = activity.findViewById<TextView>(R.id.shoppingBadge)
                badge.text = count.toString()
                // Zero items hides the badge instead of showing 0.
                badge.visibility = if (count > 0) View.VISIBLE else View.GONE
            }
        }

        /**
         * The next meal by the clock; refreshed every minute.
         */
        @JvmStatic
        fun updateDynamicTimeWidgets(activity: MainActivity) {
            val hour = LocalTime.now().hour
            // hour is 0–23, so 9:59 gives Breakfast, 10:00 Lunch, 16:30 Snack, 20:59 Dinner, and
            // 21:00 to midnight Breakfast tomorrow.
            val next = when {
                hour < 10 -> "Breakfast"
                hour < 14 -> "Lunch"
                hour < 17 -> "Snack"
                hour < 21 -> "Dinner"
                else -> "Breakfast tomorrow"
            }
            activity.findViewById<TextView>(R.id.widgetTime).text = "Next meal: $next"
            // Posts the same task onCreate posts, 60 000 ms later, so the text refreshes each
            // minute.
            activity.window.decorView.postDelayed(MainActivityTask(activity, 2), 60_000)
        }
    }
}

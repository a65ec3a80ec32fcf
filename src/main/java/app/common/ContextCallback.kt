/*
 * An error handler, callable as a function of a Throwable, that shows the failure in a short
 * toast.
 */
package app.common

import android.content.Context
import android.widget.Toast

/**
 * Shows a failure's message; kind 6 is the error of clearing all data.
 */
class ContextCallback(private val context: Context, private val kind: Int) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // A null message appears as the word null.
        Toast.makeText(context, "Error: ${error.message}", Toast.LENGTH_SHORT).show()
    }
}

/*
 * Focus listener that opens a Spinner's dropdown once it gains focus; attached to any other view,
 * it throws ClassCastException.
 */
package app.shopping.ui

import android.view.View
import android.widget.Spinner

/**
 * Opens a spinner's list as soon as it takes the focus.
 */
class SpinnerFocusListener : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) (view as Spinner).performClick()
    }
}

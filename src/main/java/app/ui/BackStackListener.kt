/*
 * Forwards FragmentManager back stack changes to MainActivity.handleBackStackChanged when kind is
 * 0; other kinds ignore them.
 */
package app.ui

import androidx.fragment.app.FragmentManager
import com.application.MainActivity

class BackStackListener(val target: Any, val kind: Int) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        if (kind == 0) {
            MainActivity.handleBackStackChanged(target as MainActivity)
            return
        }
    }
}

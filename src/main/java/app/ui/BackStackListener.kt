package app.ui

import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceHeaderFragmentCompat
import com.application.MainActivity

class BackStackListener(val target: Any, val kind: Int) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        if (kind == 0) {
            MainActivity.handleBackStackChanged(target as MainActivity)
            return
        }
        
        val frag = target as PreferenceHeaderFragmentCompat
        // Enabled only while the child back stack is empty; a null d counts as empty.
        frag.b!!.setEnabled(frag.childFragmentManager.d?.let { it.size } ?: 0 == 0)
    }
}

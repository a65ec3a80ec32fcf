/*
 * Strict-mode Violation subtype under BaseFragmentState that passes its fragment and tag
 * unchanged.
 */
package app.fragment.state;

import androidx.fragment.app.Fragment;

public final class ParentFragmentState extends BaseFragmentState {
    public ParentFragmentState(Fragment fragment, String tag) {
        super(fragment, tag);
    }
}

/*
 * Strict-mode Violation subtype under BaseFragmentState that passes its fragment and tag
 * unchanged.
 */
package app.fragment.state;

import androidx.fragment.app.Fragment;

public final class ChildFragmentState extends BaseFragmentState {
    public ChildFragmentState(Fragment fragment, String tag) {
        super(fragment, tag);
    }
}

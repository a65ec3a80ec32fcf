package app.fragment.state;

import androidx.fragment.app.D_2;

/**
 * Base class of the {@link ChildFragmentState} and {@link ParentFragmentState}.
 */
public abstract class BaseFragmentState extends FragmentState {
    /**
     * Passes fragment and tag straight through and keeps no state of its own.
     */
    public BaseFragmentState(D_2 fragment, String tag) {
        super(fragment, tag);
    }
}

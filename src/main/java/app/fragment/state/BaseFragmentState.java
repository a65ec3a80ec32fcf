package app.fragment.state;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.strictmode.Violation;

/**
 * Base class of the {@link ChildFragmentState} and {@link ParentFragmentState}.
 */
public abstract class BaseFragmentState extends Violation {
    /**
     * Passes fragment and tag straight through and keeps no state of its own.
     */
    public BaseFragmentState(Fragment fragment, String tag) {
        super(fragment, tag);
    }
}

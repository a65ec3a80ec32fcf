package app.fragment.state;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.strictmode.Violation;

public final class ActivityFragmentState extends Violation {
    /**
     * Adds no behaviour and passes fragment and tag to Violation unchanged.
     */
    public ActivityFragmentState(Fragment fragment, String tag) {
        super(fragment, tag);
    }
}

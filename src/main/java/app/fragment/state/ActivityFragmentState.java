package app.fragment.state;

import androidx.fragment.app.D_2;

public final class ActivityFragmentState extends FragmentState {
    /**
     * Adds no behaviour and passes fragment and tag to FragmentState unchanged.
     */
    public ActivityFragmentState(D_2 fragment, String tag) {
        super(fragment, tag);
    }
}

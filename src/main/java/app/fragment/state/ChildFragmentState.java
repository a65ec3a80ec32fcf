package app.fragment.state;

import androidx.fragment.app.D_2;

public final class ChildFragmentState extends BaseFragmentState {
    /**
     * Adds no behaviour and passes fragment and tag to BaseFragmentState unchanged.
     */
    public ChildFragmentState(D_2 fragment, String tag) {
        super(fragment, tag);
    }
}

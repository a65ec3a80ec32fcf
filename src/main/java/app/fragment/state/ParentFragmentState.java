package app.fragment.state;

import androidx.fragment.app.D_2;

public final class ParentFragmentState extends BaseFragmentState {
    /**
     * Adds no behaviour and passes fragment and tag to BaseFragmentState unchanged.
     */
    public ParentFragmentState(D_2 fragment, String tag) {
        super(fragment, tag);
    }
}

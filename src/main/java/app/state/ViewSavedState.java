package app.state;

import app.coroutines.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base for view saved states. superState is null only after the no-argument constructor or when
 * given the shared empty state; a state read from a parcel always has one.
 */
public abstract class ViewSavedState implements Parcelable {
    public static final EmptyState emptyState = new EmptyState();
    public final Parcelable superState;

    /**
     * Writes the super state to the parcel.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(superState, flags);
    }

    /**
     * Creates a state without a super state.
     */
    public ViewSavedState() {
        superState = null;
    }

    /**
     * @param superState must not be null; the empty state is stored as null.
     */
    public ViewSavedState(Parcelable superState) {
        if (superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        // The empty state is kept as null so it is written as a null parcelable, and the parcel
        // constructor turns that back into emptyState.
        this.superState = superState == emptyState ? null : superState;
    }

    /**
     * Reads the super state; a missing one becomes the empty state.
     */
    public ViewSavedState(Parcel source, ClassLoader loader) {
        Parcelable superState = source.readParcelable(loader);
        this.superState = superState != null ? superState : emptyState;
    }

    public static final Parcelable.Creator<ViewSavedState> CREATOR = new ParcelCreator(5);

    @Override
    public final int describeContents() {
        return 0;
    }
}

/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.coroutines;

import android.os.Parcel;
import android.os.Parcelable;

import app.state.ViewSavedState;

@SuppressWarnings("rawtypes")
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return source.readParcelable(getClass().getClassLoader()) == null ? ViewSavedState.emptyState : null;
    }

    @Override
    public Object[] newArray(int size) {
        return new ViewSavedState[size];
    }
}

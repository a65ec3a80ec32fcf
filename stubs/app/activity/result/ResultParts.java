/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.activity.result;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.activity.result.contract.ResultContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

abstract class ActivityLauncher {
    public abstract void launch(Object input);

    public abstract void unregister();
}

abstract class ResultRegistry {
    public final ArrayList launchedKeys = new ArrayList();
    public final LinkedHashMap keyToRequestCode = new LinkedHashMap();
    public final Map keyToCallback = new HashMap();
    public final Bundle pendingResults = new Bundle();
    public final LinkedHashMap parsedPendingResults = new LinkedHashMap();

    public abstract void onLaunch(int requestCode, ResultContract contract, Object input);

    /**
     * Unlike androidx ActivityResultRegistry.unregister, this stub removes the key from the
     * request-code and callback maps only. The androidx method also drops the key's parsed and
     * saved pending results, and it keeps the request code while a launch is pending.
     */
    public void unregister(String key) {
        keyToRequestCode.remove(key);
        keyToCallback.remove(key);
    }
}

interface ResultCallback {
    void onResult(Object result);
}

final class ContractCallbackPair {
    final ResultContract contract;
    final ResultCallback callback;

    ContractCallbackPair(ResultContract contract, ResultCallback callback) {
        this.contract = contract;
        this.callback = callback;
    }
}

final class LaunchResult implements Parcelable {
    final int resultCode;
    final Intent data;

    LaunchResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeParcelable(data, flags);
    }
}

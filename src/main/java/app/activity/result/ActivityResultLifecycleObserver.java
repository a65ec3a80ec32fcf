/*
 * Ties a result callback to a lifecycle through the shared registry. On ON_START it registers the
 * contract and callback under the key and then delivers any waiting results. An already parsed
 * result is delivered first. A raw LaunchResult kept in the registry's bundle is parsed through
 * the contract and delivered after it. ON_STOP drops the callback but keeps the key registered,
 * and ON_DESTROY unregisters the key completely.
 */
package app.activity.result;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.activity.result.contract.ResultContract;
import app.util.RowHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ActivityResultLifecycleObserver implements LifecycleEventObserver {

    public final ResultRegistry registry;
    public final String key;
    public final ResultCallback callback;
    public final ResultContract contract;

    public ActivityResultLifecycleObserver(ResultRegistry activityResultRegistry, String str, ResultCallback activityResultCallback, ResultContract resultContract) {
        this.registry = activityResultRegistry;
        this.key = str;
        this.callback = activityResultCallback;
        this.contract = resultContract;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        ResultRegistry registry = this.registry;
        Map keyToCallback = registry.keyToCallback;
        String key = this.key;
        if (Lifecycle.Event.ON_START == event) {
            Bundle bundle = registry.pendingResults;
            LinkedHashMap parsedPendingResults = registry.parsedPendingResults;
            ResultContract contract = this.contract;
            ResultCallback callback = this.callback;
            // Map.put replaces any earlier pair stored for the same key, so restarting
            // re-registers cleanly.
            keyToCallback.put(key, new ContractCallbackPair(contract, callback));
            if (parsedPendingResults.containsKey(key)) {
                Object obj = parsedPendingResults.get(key);
                // The entry is removed before the callback runs, so each parsed result is
                // delivered once.
                parsedPendingResults.remove(key);
                callback.onResult(obj);
            }
            // If both a parsed result and a raw result are waiting, the callback receives both on
            // the same start. The bundle entry is removed first, so the raw result is not parsed
            // again on a later start.
            LaunchResult launchResult = (LaunchResult) RowHelper.getParcelable(key, bundle);
            if (launchResult != null) {
                bundle.remove(key);
                callback.onResult(contract.parseResult(launchResult.resultCode, launchResult.data));
            }
        } else {
            if (Lifecycle.Event.ON_STOP == event) {
                keyToCallback.remove(key);
                return;
            }
            // Every event other than start, stop and destroy is ignored.
            if (Lifecycle.Event.ON_DESTROY == event) {
                registry.unregister(key);
            }
        }
    }

}

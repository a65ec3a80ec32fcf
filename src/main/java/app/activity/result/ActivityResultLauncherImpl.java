/*
 * Launches a registered result request. The registry maps the launcher's key to a request code,
 * the key is recorded as launched, and the registry's onLaunch does the rest. Both values of kind
 * take the same steps, so kind does not change what launch does. unregister only forwards the key
 * to the registry. The launcher holds no state of its own beyond its four final fields.
 */
package app.activity.result;

import app.activity.result.contract.ResultContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ActivityResultLauncherImpl extends ActivityLauncher {

    /**
     * Chooses the switch branch in launch. The two branches are identical, so any value behaves
     * the same.
     */
    public final int kind;

    public final ResultRegistry registry;

    /**
     * Identifies this launcher in the registry. It is the lookup key in keyToRequestCode and the
     * entry added to launchedKeys.
     */
    public final String key;

    public final ResultContract contract;

    public ActivityResultLauncherImpl(ResultRegistry activityResultRegistry, String str, ResultContract resultContract, int i) {
        this.kind = i;
        this.registry = activityResultRegistry;
        this.key = str;
        this.contract = resultContract;
    }

    @Override
    public final void launch(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    ResultRegistry registry = this.registry;
                    ArrayList launchedKeys = registry.launchedKeys;
                    LinkedHashMap keyToRequestCode = registry.keyToRequestCode;
                    String key = this.key;
                    Object requestCode = keyToRequestCode.get(key);
                    ResultContract contract = this.contract;
                    // A missing mapping means the key was never registered. Launch then throws
                    // IllegalStateException before anything is recorded, so launchedKeys stays
                    // unchanged.
                    if (requestCode == null) {
                        String s = "Attempting to launch an unregistered ActivityResultLauncher with contract " + contract
                                + " and input " + obj
                                + ". You must ensure the ActivityResultLauncher is registered before calling launch().";
                        throw new IllegalStateException(s.toString());
                    }
                    // The map is untyped, so the stored request code is read back through Number
                    // to get its int value.
                    int intValue = ((Number) requestCode).intValue();
                    // The key is recorded before onLaunch runs, so the registry already sees it as
                    // launched during the call.
                    launchedKeys.add(key);
                    try {
                        registry.onLaunch(intValue, contract, obj);
                        return;
                    } catch (Exception exc) {
                        // Removes the key again when onLaunch fails, so a failed launch leaves no
                        // launched entry behind. The original exception is then rethrown
                        // unchanged.
                        launchedKeys.remove(key);
                        throw exc;
                    }
                }
            default:
                {
                    ResultRegistry registry = this.registry;
                    ArrayList launchedKeys = registry.launchedKeys;
                    LinkedHashMap keyToRequestCode = registry.keyToRequestCode;
                    String key = this.key;
                    Object requestCode = keyToRequestCode.get(key);
                    ResultContract contract = this.contract;
                    if (requestCode == null) {
                        String s = "Attempting to launch an unregistered ActivityResultLauncher with contract " + contract
                                + " and input " + obj
                                + ". You must ensure the ActivityResultLauncher is registered before calling launch().";
                        throw new IllegalStateException(s.toString());
                    }
                    int intValue = ((Number) requestCode).intValue();
                    launchedKeys.add(key);
                    try {
                        registry.onLaunch(intValue, contract, obj);
                        return;
                    } catch (Exception exc) {
                        launchedKeys.remove(key);
                        throw exc;
                    }
                }
        }
    }

    public void unregister() {
        ResultRegistry registry = this.registry;
        String key = this.key;

        // Removal is done entirely by the registry under this launcher's key.
        registry.unregister(key);
    }

}

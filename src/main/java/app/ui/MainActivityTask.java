/*
 * Runs one of three static MainActivity routines on the stored activity, chosen by the action code
 * fixed at construction.
 */
package app.ui;

import com.application.MainActivity;

// Generic wrapper for small runnable main activity tasks
public final class MainActivityTask implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                MainActivity.checkIfShouldShowGoals(activity);
                break;
            case 1:
                MainActivity.updateToolbarBadge(activity);
                break;
            // Every action other than 0 and 1 updates the time-based widgets.
            default:
                MainActivity.updateDynamicTimeWidgets(activity);
        }
    }
}

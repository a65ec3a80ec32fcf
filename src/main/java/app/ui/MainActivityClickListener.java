/*
 * Forwards a view click to one of four static MainActivity handlers, passing the activity and the
 * clicked view; the handler is fixed by the action code given at construction.
 */
package app.ui;

import android.view.View;

import com.application.MainActivity;

// Generic wrapper for main activity onClick listeners
public final class MainActivityClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MainActivity.onAvatarClick(activity, view);
                break;
            case 1:
                MainActivity.onAddWeightClick(activity, view);
                break;
            case 2:
                MainActivity.onWorkoutWidgetClick(activity, view);
                break;
            // Any action other than 0, 1 or 2 goes to the meal widget handler.
            default:
                MainActivity.onMealWidgetClick(activity, view);
        }
    }
}

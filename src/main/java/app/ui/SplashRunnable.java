package app.ui;

import android.content.Intent;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.application.MainActivity;
import com.application.R;
import com.application.SplashActivity;
import com.application.ui.onboarding.SplashFragment;

public final class SplashRunnable implements Runnable {
    public final int action;
    public final SplashActivity activity;

    public SplashRunnable(SplashActivity splashActivity, int action) {
        this.action = action;
        activity = splashActivity;
    }

    @Override
    public final void run() {
        int currentAction = this.action;
        SplashActivity splashActivity = activity;
        int state = SplashActivity.state;
        // This runs after a delay, so the activity may already be finishing or destroyed. Skipping
        // avoids starting activities or committing fragments on it.
        if (splashActivity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Action 0 shows the splash fragment and schedules action 1. Action 1 opens MainActivity
        // with the welcome flag and finishes the splash.
        if (currentAction != 0) {
            splashActivity.startActivity(new Intent(activity, MainActivity.class).putExtra("show_welcome", true));
            activity.finish();
        } else if (splashActivity.getSupportFragmentManager().N()) {
        } else {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            BackStackRecord transaction = new BackStackRecord(supportFragmentManager);
            transaction.b = R.anim.fade_in_panel;
            transaction.c = R.anim.fade_out_panel;
            transaction.d = R.anim.fade_in_panel;
            transaction.e = R.anim.fade_out_panel;
            transaction.e(R.id.splash_fragment_container, new SplashFragment(), null);
            transaction.g(true);
            // After 1400 ms, the same runnable class reruns with action 1 to leave the splash.
            activity.getWindow().getDecorView().postDelayed(new SplashRunnable(activity, 1), 1400L);
        }
    }
}

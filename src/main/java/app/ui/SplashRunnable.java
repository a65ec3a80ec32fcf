/*
 * Drives the two splash steps: action 0 swaps in the splash fragment with fade animations and
 * posts action 1 after 1400 ms, and any other action opens MainActivity with the show_welcome
 * extra and finishes the splash activity.
 */
package app.ui;

import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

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
        int state = SplashActivity.STABILITY;
        // Both steps stop here once the activity is finishing or destroyed, which also covers the
        // delayed step arriving late.
        if (splashActivity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // If the fragment manager has already saved its state, step 0 does nothing and the second
        // step is never posted.
        if (currentAction != 0) {
            splashActivity.startActivity(new Intent(activity, MainActivity.class).putExtra("show_welcome", true));
            activity.finish();
        } else if (splashActivity.getSupportFragmentManager().isStateSaved()) {
        } else {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fade_in_panel, R.anim.fade_out_panel, R.anim.fade_in_panel, R.anim.fade_out_panel);
            transaction.replace(R.id.splash_fragment_container, new SplashFragment(), null);
            transaction.commitAllowingStateLoss();
            activity.getWindow().getDecorView().postDelayed(new SplashRunnable(activity, 1), 1400L);
        }
    }
}

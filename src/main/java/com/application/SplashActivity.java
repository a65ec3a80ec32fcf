/*
 * Splash screen that applies the app theme and shows the splash layout with a loading fragment. It
 * then posts a SplashRunnable on the window's decor view to run 1200 ms later.
 */
package com.application;

import app.ui.SplashRunnable;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.fragment.app.FragmentTransaction;

import com.application.ui.onboarding.LoadingFragment;

@StabilityInferred(parameters = 1)
public final class SplashActivity extends AppCompatActivity {
    public static final int STABILITY = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so views created during setup pick it up.
        setTheme(R.style.Theme_mealPlanner);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Runs only on a fresh launch: after recreation savedInstanceState is non-null and the
        // fragment manager restores the fragment itself, so adding it again would stack a
        // duplicate. A finishing, destroyed or state-saved host is skipped too.
        if (savedInstanceState == null && !isFinishing() && !isDestroyed() && !getSupportFragmentManager().isStateSaved()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.splash_fragment_container, new LoadingFragment());
            fragmentTransaction.commitAllowingStateLoss();
            getWindow().getDecorView().postDelayed(new SplashRunnable(this, 0), 1200);
        }
    }
}

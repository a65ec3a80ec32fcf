package com.application.ui.onboarding

import androidx.fragment.app.Fragment
import com.application.R

/**
 * The splash's second panel: the app's name.
 */
class SplashFragment : Fragment(R.layout.fragment_splash)

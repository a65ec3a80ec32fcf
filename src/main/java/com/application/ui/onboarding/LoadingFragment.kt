package com.application.ui.onboarding

import androidx.fragment.app.Fragment
import com.application.R

/**
 * The splash's first panel while the app starts.
 */
class LoadingFragment : Fragment(R.layout.fragment_loading)

/*
 * Inflates the settings screen, checks that each required child view exists, wraps the root and
 * three action views in a ScreenBinding, and attaches click listeners to those three views.
 * onCreateView must succeed before onViewCreated reads the binding, and onDestroyView clears it,
 * so the binding is usable only while the view exists.
 */
package com.application.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.binding.ScreenBinding
import app.settings.ProfilePreferences
import app.settings.SettingsClickListener
import app.settings.SettingsViewModel
import app.data.food.ViewFinder
import com.application.R

class SettingsFragment : Fragment() {

    val viewModel: SettingsViewModel by viewModels()

    private var _binding: ScreenBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView stores the binding or after
     * onDestroyView clears it.
     */
    private val binding get() = _binding!!

    /**
     * Assigned only after every required view is found, so reading it before a successful
     * onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var profilePrefs: ProfilePreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.settings, container, false)
        // Required children are looked up in turn; the first missing one is reported.
        var missingId = R.id.settingsLogout
        val logout = ViewFinder.findChildViewById(R.id.settingsLogout, view) as LinearLayout?
        if (logout != null) {
            missingId = R.id.settingsNotifications
            val notifications = ViewFinder.findChildViewById(R.id.settingsNotifications, view) as TextView?
            if (notifications != null) {
                missingId = R.id.settingsDeleteAccount
                val deleteAccount = ViewFinder.findChildViewById(R.id.settingsDeleteAccount, view) as TextView?
                if (deleteAccount != null) {
                    missingId = R.id.settingsHeader
                    if (ViewFinder.findChildViewById(R.id.settingsHeader, view) as TextView? != null) {
                        missingId = R.id.screenTitle
                        if (ViewFinder.findChildViewById(R.id.screenTitle, view) as TextView? != null) {
                            // The cast throws ClassCastException if the layout's root is not a
                            // ScrollView; the header and title views are only checked, not kept in
                            // the binding.
                            val root = view as ScrollView
                            _binding = ScreenBinding(root, logout, notifications, deleteAccount)
                            profilePrefs = ProfilePreferences(requireContext(), 8)
                            return binding.first as ScrollView
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; missingId then holds the ID last checked, for
        // example settingsDeleteAccount when logout and notifications exist but the delete view
        // does not.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the reference to the destroyed views is dropped
        // here.
        _binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        (binding.second as LinearLayout).setOnClickListener(SettingsClickListener(this, 0))
        (binding.third as TextView).setOnClickListener(SettingsClickListener(this, 1))
        (binding.fourth as TextView).setOnClickListener(SettingsClickListener(this, 2))
    }

}

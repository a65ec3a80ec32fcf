/*
 * Inflates the main screen layout after fetching the activity's private "UserData" preferences,
 * and returns the view unattached so the fragment manager adds it to the container.
 */
package com.application.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.application.R

class MainFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        requireActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE)

        return inflater.inflate(R.layout.fragment_main, container, false)
    }
}

/*
 * Weight log screen. One button opens a dialog asking for today's weight in kilograms. Another
 * seeds progress data through seedProgress, with three DAOs of the App database and the view
 * model's dataAccess. The rest loads through MultiTaskContinuation each time the view is created.
 */
package com.application.ui.progress

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.coroutines.MultiTaskContinuation
import app.privacy2.PermissionDialogListener
import app.progress.HomeDependencies
import app.progress.seedProgress
import com.application.App
import com.application.R
import java.time.LocalDate
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The weight log with the intake figures of the last days; weights are added through a dialog.
 */
class ProgressFragment : Fragment() {
    /**
     * Scoped to this fragment and built by the default factory.
     */
    val viewModel: HomeDependencies by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_progress, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.progressAddWeight).setOnClickListener { showAddWeightDialog(LocalDate.now()) }
        view.findViewById<View>(R.id.progressSeed).setOnClickListener {
            // Looked up at click time, so the fragment must still be attached.
            val database = (requireActivity().application as App).database
            // Runs on the fragment's scope rather than the view's, so seeding continues if the
            // view is torn down first.
            lifecycleScope.launch {
                seedProgress(database.dailyPlanDao(), database.mealEntryDao(), viewModel.dataAccess, this@ProgressFragment, database.shoppingItemDao())
            }
        }
        // A fresh BooleanRef is passed each time the view is created.
        viewLifecycleOwner.lifecycleScope.launch { MultiTaskContinuation(this@ProgressFragment, Ref.BooleanRef(), 9).invoke(null) }
    }

    /**
     * A weight in kg for the day; OK saves it through PermissionDialogListener.
     */
    fun showAddWeightDialog(date: LocalDate) {
        val input = EditText(requireContext()).apply {
            // Digits and a decimal point, with no sign, so negative values cannot be typed.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            hint = "kg"
        }
        // The title shows the date in yyyy-MM-dd form; the OK listener gets the field, this
        // fragment and that date.
        AlertDialog.Builder(requireContext())
            .setTitle("Weight on $date")
            .setView(input)
            .setPositiveButton("OK", PermissionDialogListener(input, this, date, 1))
            .setNegativeButton("Cancel", null)
            .show()
    }
}

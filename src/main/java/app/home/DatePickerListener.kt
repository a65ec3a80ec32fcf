/*
 * Applies a picked date to the home dashboard: it stores it, relabels it and reloads.
 */
package app.home

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.application.ui.home.HomeDashboardFragment
import java.time.LocalDate

/**
 * The dashboard's date picker: kind 0 shows the picked day and reloads the dashboard for it.
 */
internal class DatePickerListener(private val fragment: HomeDashboardFragment, private val kind: Int) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // The dialog counts months from 0 and LocalDate from 1, so picking March gives month 2,
        // stored as 3.
        fragment.date = LocalDate.of(year, month + 1, dayOfMonth)
        // The label uses the display formatter.
        fragment.binding.dateText.text = fragment.date.format(fragment.dateFormatter)
        // The query gets the ISO form of the stored date.
        fragment.viewModel.updateQuery(fragment.date.format(fragment.isoDateFormatter))
    }
}

/*
 * Finds every view of the goals layout once, at construction, and keeps it as a typed field; the
 * edit, option and text properties return those same view objects. Each goal and meals-per-day
 * choice is a Row, a holder for a label and a compound button found inside that row's view, which
 * MealPlanGeneratorFragment reuses for its own rows. inflate builds the layout and binds it in one
 * step.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.application.R

/**
 * The views of the goals layout, with the names the goal renders use for the same views.
 */
class GoalsBinding(val root: View) {
    /**
     * A missing id throws NullPointerException at construction, and a view of another type throws
     * ClassCastException.
     */
    val backButton: ImageButton = root.findViewById(R.id.backButton)
    /**
     * Each Row searches only its own row view, so every included row must carry rowLabel and
     * rowControl.
     */
    val goalWeightGainRow = Row(root.findViewById(R.id.goalWeightGainRow))
    val goalFatLossRow = Row(root.findViewById(R.id.goalFatLossRow))
    val goalMaintainRow = Row(root.findViewById(R.id.goalMaintainRow))
    val meals3Row = Row(root.findViewById(R.id.meals3Row))
    val meals4Row = Row(root.findViewById(R.id.meals4Row))
    val meals5Row = Row(root.findViewById(R.id.meals5Row))
    val goalWeightInput: EditText = root.findViewById(R.id.goalWeightInput)
    val weeklyRateInput: EditText = root.findViewById(R.id.weeklyRateInput)
    val targetWeeklyRateInput: EditText = root.findViewById(R.id.targetWeeklyRateInput)
    val targetTimeframeInput: EditText = root.findViewById(R.id.targetTimeframeInput)
    val goalSummaryText: TextView = root.findViewById(R.id.goalSummaryText)
    val goalDetailsText: TextView = root.findViewById(R.id.goalDetailsText)
    val changeBodyCompButton: Button = root.findViewById(R.id.changeBodyCompButton)
    val saveButton: Button = root.findViewById(R.id.saveButton)

    val editWeight get() = goalWeightInput
    /**
     * Going by code: editTargetWeight is weeklyRateInput, editWeeklyGoal is targetWeeklyRateInput,
     * and editTimeframe is targetTimeframeInput.
     */
    val editTargetWeight get() = weeklyRateInput
    val editWeeklyGoal get() = targetWeeklyRateInput
    val editTimeframe get() = targetTimeframeInput
    val optionGain get() = goalWeightGainRow
    val optionLose get() = goalFatLossRow
    val optionMaintain get() = goalMaintainRow
    val optionLevel3 get() = meals3Row
    val optionLevel4 get() = meals4Row
    val optionLevel5 get() = meals5Row
    /**
     * textDailyTarget is goalSummaryText and textMaintenance is goalDetailsText.
     */
    val textDailyTarget get() = goalSummaryText
    val textMaintenance get() = goalDetailsText

    /** One included option row. */
    class Row(val rowRoot: View) {
        val rowLabel: TextView = rowRoot.findViewById(R.id.rowLabel)
        val rowControl: CompoundButton = rowRoot.findViewById(R.id.rowControl)
        /**
         * Callers set isChecked on it to mark the chosen row.
         */
        val radioButton get() = rowControl
    }

    companion object {
        /**
         * With attachToParent true, the inflater returns the parent, so the lookups would run on
         * the parent instead of the goals layout.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            GoalsBinding(inflater.inflate(R.layout.goals, parent, attachToParent))
    }
}

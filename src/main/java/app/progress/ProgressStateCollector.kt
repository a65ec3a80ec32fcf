/*
 * Draws each progress state into the fragment's view and rebuilds the log list and the bar chart
 * from scratch every time. It returns early on a null state or a missing view, and only a full
 * draw sets drawn.
 */
package app.progress

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.application.R
import com.application.ui.progress.ProgressFragment
import kotlin.jvm.internal.Ref

/**
 * Draws the progress state into the screen: the weight log, the weights, the intake figures and one bar
 * per day's calories. drawn turns true after the first state.
 */
class ProgressStateCollector(
    private val fragment: ProgressFragment,
    private val drawn: Ref.BooleanRef,
    private val completion: Any?
) : suspend (ProgressUi?) -> Unit {
    override suspend fun invoke(value: ProgressUi?) {
        // A null state draws nothing and leaves drawn unchanged.
        val state = value ?: return
        // After the view is destroyed the state is skipped.
        val view = fragment.view ?: return
        view.findViewById<TextView>(R.id.progressWeights).text =
            "Current: ${state.weightCurrent?.let { "$it kg" } ?: "—"}   Target: ${state.weightTarget?.let { "$it kg" } ?: "—"}"
        view.findViewById<TextView>(R.id.progressText).text = state.progressText
        view.findViewById<TextView>(R.id.progressIntake).text =
            "7-day average: ${state.avg7} kcal   Days in range: ${state.within7}/7   Goal: ${state.goalTarget} kcal"
        val log = view.findViewById<LinearLayout>(R.id.progressLog)
        // Clearing first keeps rows from piling up across states.
        log.removeAllViews()
        for ((date, weight) in state.logs) {
            log.addView(TextView(fragment.requireContext()).apply { text = "$date   $weight kg" })
        }
        val bars = view.findViewById<LinearLayout>(R.id.progressBars)
        bars.removeAllViews()
        // Height of the tallest bar in pixels: 100 dp times the density.
        val maxHeight = 100 * fragment.resources.displayMetrics.density
        // Includes targetMax so the target fits the scale, and falls back to 1 when nothing is
        // positive; for example, days of 1800 and 2400 with targetMax 2200 give 2400.
        val highest = (state.chartCaloriesLast30Days + state.targetMax.toFloat()).maxOrNull()?.takeIf { it > 0f } ?: 1f
        for (kcal in state.chartCaloriesLast30Days) {
            bars.addView(View(fragment.requireContext()).apply {
                // Green inside targetMin..targetMax inclusive, orange outside; kcal is truncated
                // to Int first, so 1999.9 counts as 1999.
                setBackgroundColor(if (kcal.toInt() in state.targetMin..state.targetMax) 0xFF4CAF50.toInt() else 0xFFFF9800.toInt())
                // Height is a share of highest, so 1200 of 2400 at density 2 gives 100 px, and a
                // zero day still gets 1 px; weight 1 splits the width evenly.
                layoutParams = LinearLayout.LayoutParams(0, (maxHeight * kcal / highest).toInt().coerceAtLeast(1), 1f).apply { marginEnd = 2 }
            })
        }
        // Set after everything is drawn, so it stays false until one state has been drawn in full.
        drawn.element = true
    }
}

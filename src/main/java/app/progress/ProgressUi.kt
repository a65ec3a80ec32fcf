package app.progress

/**
 * The current and target values are nullable, so readers must handle their absence.
 */
data class ProgressUi(
    val weights: List<Float>,
    val current: Float?,
    val target: Float?,
    val progressText: String,
    val avg7days: Int,
    val hits7days: Int,
    val goalKcal: Int,
    val bars: List<Int>,
    val targetLow: Float,
    val targetHigh: Float
)

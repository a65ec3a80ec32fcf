/*
 * Immutable value holder for dated weight readings, current and target weight, a progress label,
 * calorie chart values and a target range.
 */
package app.progress

import java.time.LocalDate

data class ProgressUi(
    val logs: List<Pair<LocalDate, Float>>,
    val weightCurrent: Float?,
    val weightTarget: Float?,
    val progressText: String,
    val avg7: Int,
    val within7: Int,
    val goalTarget: Int,
    val chartCaloriesLast30Days: List<Float>,
    val targetMin: Int,
    val targetMax: Int
)

/*
 * Turns a goal, an optional daily plan and one day's meal entries into the home screen state, and
 * turns weight logs and daily intake summaries into progress figures. The builder keeps no state,
 * so buildState and buildProgress can be called in any order on any instance. Both derive the same
 * ±200 kcal band around the goal's daily calories.
 */
package app.home

import app.data.food.DailyConsumed
import app.data.food.MealEntry
import app.entity.DailyPlanEntity
import app.entity.GoalEntity
import app.entity.WeightLogEntity
import app.progress.HomeDependencies
import app.progress.ProgressUi
import java.text.NumberFormat
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.roundToInt

class HomeStateBuilder {
    companion object {
        /** The home state of one day, as buildState gives it. */
        fun build(viewModel: HomeViewModel, goal: GoalEntity?, summary: DailyPlanEntity?, meals: List<MealEntry>): HomeUiState =
            HomeStateBuilder().buildState(goal, summary, meals)
    }

    fun buildState(
        goal: GoalEntity?,
        summary: DailyPlanEntity?,
        meals: List<MealEntry>
    ): HomeUiState {
        // Only meals flagged eaten count toward consumed calories and macros, while the meal cards
        // below sum every meal of a type.
        val eatenMeals = meals.filter { it.eaten }
        val eatenCalories = eatenMeals.sumOf { it.calories }
        val eatenProtein = eatenMeals.sumOf { it.protein }
        val eatenFat = eatenMeals.sumOf { it.fat }
        val eatenCarbs = eatenMeals.sumOf { it.carbs }

        // The target prefers the plan's total, then the goal's daily calories, then 0.
        val targetCalories = summary?.totalCalories ?: goal?.dailyCalories ?: 0

        val mealCards = if (summary != null || meals.isNotEmpty()) {
            // Without a goal this defaults to 3; after clamping to 1..8, any count other than 3 or
            // 4, such as 2 or 6, gets the five-slot list.
            val mealsPerDay = (goal?.mealsPerDay ?: 3).coerceIn(1, 8)
            // meal slots shown for the configured number of meals per day
            val mealTypeOrder = when (mealsPerDay) {
                3 -> listOf("Breakfast", "Lunch", "Dinner")
                4 -> listOf("Breakfast", "Lunch", "Snack", "Dinner")
                else -> listOf("Breakfast", "Snack", "Lunch", "Dinner", "PostWorkout")
            }
            val mealsByType = meals.groupBy { it.type }
            mealTypeOrder.map { mealType ->
                val mealList = mealsByType[mealType].orEmpty()
                // A card is eaten only when its slot has at least one meal and all of them are
                // eaten, so an empty slot shows 0 kcal and not eaten.
                MealCardUi(
                    type = mealType,
                    calories = mealList.sumOf { it.calories },
                    eaten = mealList.isNotEmpty() && mealList.all { it.eaten }
                )
            }
        } else {
            emptyList()
        }

        val goalTitle = when (goal?.goalType) {
            "Maintain" -> "Maintain"
            "Lose" -> "Fat Loss"
            "Gain" -> "Weight Gain"
            else -> ""
        }

        val targetRange = if (goal != null) {
            // For dailyCalories 2200 this yields "2,000–2,400 kcal"; for 150 the lower end is
            // clamped, giving "0–350 kcal".
            val minCalories = (goal.dailyCalories - 200).coerceAtLeast(0)
            val maxCalories = goal.dailyCalories + 200
            val formatter = NumberFormat.getIntegerInstance(Locale.US)
            "${formatter.format(minCalories)}–${formatter.format(maxCalories)} kcal"
        } else {
            ""
        }

        // Macro targets come from the plan only and fall back to 0, not to the goal.
        return HomeUiState(
            goalTitle = goalTitle,
            targetRange = targetRange,
            consumed = eatenCalories,
            target = targetCalories,
            protein = eatenProtein to (summary?.protein ?: 0),
            fat = eatenFat to (summary?.fat ?: 0),
            carbs = eatenCarbs to (summary?.carbs ?: 0),
            mealCards = mealCards
        )
    }

    fun buildProgress(
        dependencies: HomeDependencies,
        goal: GoalEntity?,
        logs: List<WeightLogEntity>,
        summariesRange: List<DailyConsumed>
    ): ProgressUi {

        // Parsing uses the shared formatter and throws on a date it cannot read; sorting makes
        // first and last the earliest and latest logs.
        val logPoints = logs
            .map { LocalDate.parse(it.date, dependencies.dateFormatter) to it.weightKg }
            .sortedBy { it.first }

        val weightCurrent = logPoints.lastOrNull()?.second
        val weightTarget = goal?.targetWeight

        // With logs 10 days apart going from 80.0 to 78.5 kg, weeks is 10/7 ≈ 1.43 and the text
        // reads "Progress: -1.5 kg in 1 weeks"; same-day logs count as at least one week.
        val progressText = if (logPoints.size >= 2) {
            val first = logPoints.first()
            val last = logPoints.last()
            val days = ChronoUnit.DAYS.between(first.first, last.first)
            val weeks = maxOf(days, 1L) / 7.0
            val delta = last.second - first.second
            "Progress: " + "%.1f".format(delta) + " kg in " + "%.0f".format(maxOf(weeks, 1.0)) + " weeks"
        } else {
            "Progress: —"
        }

        val ordered = summariesRange.sortedBy { it.date }
        // These take the last 30 and 7 entries, not calendar days, so gaps in the data stretch the
        // window.
        val caloriesLast30Days = ordered.takeLast(30).map { it.consumedKcal }
        val calories7Days = ordered.takeLast(7).map { it.consumedKcal }

        val avg7 = if (calories7Days.isNotEmpty()) {
            calories7Days.average().roundToInt()
        } else {
            0
        }

        val targetBase = goal?.dailyCalories ?: 0
        val targetMin = if (targetBase > 0) (targetBase - 200).coerceAtLeast(0) else 0
        val targetMax = if (targetBase > 0) targetBase + 200 else 0
        // Counts entries inside the inclusive band: target 2000 gives 1800..2200, so 1800, 2250
        // and 2100 yield 2; with no positive target it stays 0.
        val within7 = if (targetBase > 0 && calories7Days.isNotEmpty()) {
            calories7Days.count { it in targetMin..targetMax }
        } else 0

        val chartCaloriesLast30Days = caloriesLast30Days.map { it.toFloat() }

        return ProgressUi(
            logs = logPoints,
            weightCurrent = weightCurrent,
            weightTarget = weightTarget,
            progressText = progressText,
            avg7 = avg7,
            within7 = within7,
            goalTarget = targetBase,
            chartCaloriesLast30Days = chartCaloriesLast30Days,
            targetMin = targetMin,
            targetMax = targetMax
        )
    }
}

package app.home

/**
 * Macro targets come only from the daily plan and are 0 without one, even when a goal exists.
 */
data class HomeUiState(
    val goalTitle: String,     // "Maintain" / "Fat Loss" / "Weight Gain"
    val targetRange: String,   // "2,000–2,400 kcal"
    val consumed: Int,         // sum of meals marked eaten
    val target: Int,           // total calories from DailyPlan or from Goal fallback
    val protein: Pair<Int,Int>,// (eaten, target)
    val fat: Pair<Int,Int>,
    val carbs: Pair<Int,Int>,
    val mealCards: List<MealCardUi>,
)

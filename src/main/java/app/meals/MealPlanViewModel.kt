/*
 * Holds the meal-plan generator's settings in a StateFlow and turns them into daily calorie and
 * macro targets and per-meal selections. Each setter replaces the whole state with a copy that
 * changes one or two fields, so collectors always see a complete GenerateUiState. seedMealsIfEmpty
 * fills the meal table once, only when it holds no rows. computeTargets reads the current settings
 * and substitutes defaults for a missing profile. pickMeals greedily chooses meals near a calorie
 * target and records their ids in a caller-owned set, so a meal chosen in one call is skipped in
 * later calls that share the set.
 */
package app.meals

import androidx.lifecycle.ViewModel
import app.data.food.DailyPlanDao
import app.data.food.GoalDao
import app.data.food.MealDao
import app.goals.GoalChange
import app.data.food.MealEntryDao
import app.entity.MealEntity
import java.time.format.DateTimeFormatter
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MealPlanViewModel(
    internal val goalDao: GoalDao,
    internal val dailyPlanDao: DailyPlanDao,
    internal val mealEntryDao: MealEntryDao,
    internal val mealDao: MealDao
) : ViewModel() {

    // UI state backed by MutableStateFlow but exposed as StateFlow
    private val _uiState = MutableStateFlow(
        GenerateUiState(
            goalType = GoalChange.LOSS,
            activity = "Moderate",
            weight = null,
            height = null,
            age = null,
            days = 5,
            mealsPerDay = 1
        )
    )
    /**
     * Read-only view of _uiState; changes go only through the setters below.
     */
    val uiState: StateFlow<GenerateUiState> = _uiState

    private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    // ------------------- SEED DATABASE -------------------
    private suspend fun seedMealsIfEmpty() {
        val existing = mealDao.countMeals()

        // A non-empty table is left untouched, so repeated calls never insert duplicates.
        if (existing > 0) {
            return
        }

        val seed = listOf(
            MealEntity("Grilled Chicken with Rice", 520, 42, 15, 45, "Lunch", "", "icon_grilled_chicken_rice"),
            MealEntity("Greek Yogurt with Berries", 200, 10, 8, 20, "Breakfast", "", "icon_yogurt_berries"),
            MealEntity("Scrambled Eggs with Whole Grain Toast", 430, 21, 24, 30, "Breakfast", "", "icon_scrambled_eggs_toast"),
            MealEntity("Protein Shake with Milk", 280, 28, 4, 18, "Snack", "", "icon_protein_shake"),
            MealEntity("Almond Butter Rice Cakes", 280, 6, 12, 20, "Snack", "", "icon_almond_ricecakes"),
            MealEntity("Apple with Peanut Butter", 250, 5, 13, 27, "Snack", "", "icon_apple_peanutbutter"),
            MealEntity("Tuna Salad with Quinoa", 470, 35, 14, 40, "Lunch", "", "icon_tuna_quinoa_salad"),

            MealEntity("Beef Stir-Fry with Veggies", 540, 38, 18, 42, "Dinner", "", "icon_beef_stirfry"),
            MealEntity("Baked Salmon with Sweet Potato", 540, 40, 24, 34, "Dinner", "", "icon_salmon_sweetpotato"),
            MealEntity("Turkey & Couscous Bowl", 480, 35, 14, 48, "Lunch", "", "icon_turkey_couscous"),
            MealEntity("Lentil Stew with Spinach", 480, 26, 12, 55, "Dinner", "", "icon_lentil_stew"),
            MealEntity("Protein Pancakes with Berries", 480, 34, 12, 45, "Breakfast", "", "icon_protein_pancakes"),
            MealEntity("Chicken & Pasta Recovery Bowl", 550, 44, 10, 60, "Lunch", "", "icon_chicken_pasta_bowl"),
            MealEntity("Cottage Cheese & Pineapple", 280, 25, 5, 20, "Snack", "", "icon_cottage_pineapple"),

            MealEntity("Zucchini Noodles with Pesto Chicken", 420, 38, 20, 10, "Dinner", "", "icon_zucchini_pesto_chicken"),
            MealEntity("Avocado Egg Salad", 390, 18, 28, 6, "Lunch", "", "icon_avocado_egg_salad"),
            MealEntity("Dark Chocolate & Walnuts", 300, 4, 25, 10, "Snack", "", "icon_darkchocolate_walnuts"),
            MealEntity("Protein Brownie", 330, 28, 10, 25, "Snack", "", "icon_protein_brownie"),
            MealEntity("Tofu with Stir-Fried Vegetables", 470, 24, 20, 35, "Dinner", "", "icon_tofu_stirfry"),
            MealEntity("Avocado Toast with Poached Egg", 540, 14, 22, 35, "Breakfast", "", "icon_avocado_toast_egg"),
            MealEntity("Cottage Cheese with Honey & Walnuts", 380, 21, 18, 20, "Snack", "", "icon_cottage_honey_walnuts"),

            MealEntity("Boiled Eggs with Cherry Tomato", 480, 13, 14, 6, "Snack", "", "icon_boiledeggs_tomato"),
            MealEntity("Rice Cakes with Hummus", 240, 6, 10, 28, "Snack", "", "icon_ricecakes_hummus"),

            MealEntity("Post-Workout Shake (Milk + Whey)", 300, 30, 6, 28, "PostWorkout", "", "icon_postworkout_shake"),
            MealEntity("Cottage Cheese + Banana", 320, 24, 8, 40, "PostWorkout", "", "icon_postworkout_cottage_banana"),
            MealEntity("Chicken Wrap (Pita + Veggies)", 420, 35, 10, 45, "PostWorkout", "", "icon_postworkout_wrap")
        )

        // The whole seed list is inserted in one call.
        mealDao.insertMeals(seed)
    }

    // ------------------- CALCULATE TARGETS -------------------
    internal fun computeTargets(uiState: GenerateUiState): MacroNutrients {
        // A missing weight, height or age falls back to 75, 175 or 30 respectively.
        val w = uiState.weight ?: 75f
        val h = uiState.height ?: 175
        val a = uiState.age ?: 30

        // With the defaults: 750 + 1093.75 - 150 + 5 = 1698.75.
        val bmr = 10*w + 6.25f*h.toFloat() - 5*a.toFloat() + 5

        // Any string not listed here, including a misspelled one, gets the highest multiplier of
        // 1.9.
        val actMul = when(uiState.activity) {
            "Sedentary" -> 1.2f
            "Light" -> 1.375f
            "Moderate" -> 1.55f
            "Active" -> 1.725f
            else -> 1.9f
        }

        // With the defaults and "Moderate": 1698.75 × 1.55 ≈ 2633.06.
        val tdee = bmr * actMul
        // There is no else branch, so a new GoalChange value makes this when fail to compile until
        // it is handled.
        val surplus = when(uiState.goalType) {
            GoalChange.GAIN -> 300
            GoalChange.MAINTAIN -> 0
            GoalChange.LOSS -> -300
        }

        // For LOSS, 2633.06 - 300 rounds to 2333.
        var calories = (tdee + surplus).roundToInt()
        // The result is never below 1200, however low the computed value.
        if (calories < 1200) calories = 1200

        // Protein takes 30% of calories at 4 kcal per gram, fat 25% at 9, and carbs the remainder
        // at 4, each truncated: 2333 gives 174 g protein, 64 g fat and (2333 - 696 - 576) / 4 =
        // 265 g carbs.
        val protein = (calories * 0.30f / 4).toInt()
        val fat = (calories * 0.25f / 9).toInt()
        val carbs = ((calories - (protein*4) - (fat*9)) / 4f).toInt()

        return MacroNutrients(calories, protein, fat, carbs)
    }

    // --- pickers ---
    internal fun pickMeals(
        meal: String,
        targetCalories: Int,
        mealsByType: Map<String, List<MealEntity>>,
        usedMealIds: MutableSet<Int>
    ): List<MealEntity> {
        // A missing meal type, or one where every meal has zero or negative calories, yields an
        // empty list.
        val base = (mealsByType[meal] ?: emptyList()).filter { it.calories > 0 }
        if (base.isEmpty()) return emptyList()

        // accept totals within 10% of the target
        val minCal = ((targetCalories) * 0.90f).toInt()
        // A target of 500 gives a window of 450 to 550.
        val maxCal = ((targetCalories) * 1.10f).toInt()

        // The meal closest to the target is tried first; sortedBy is stable, so tied meals keep
        // their source order.
        val sortedPool = base.sortedBy { kotlin.math.abs(it.calories - targetCalories) }
        val chosen = mutableListOf<MealEntity>()
        var sum = 0
        for (m in sortedPool) {
            val id = m.id
            if (id in usedMealIds) continue
            // A meal that would push the sum over the maximum is skipped, but smaller meals later
            // in the pool can still be added.
            if (sum + m.calories > maxCal) continue
            chosen += m
            // The id is recorded immediately, so later picks in this call and in any call sharing
            // the set skip this meal.
            usedMealIds += id
            sum += m.calories
            // The loop stops as soon as the total falls inside the window. With target 500, a 420
            // meal is taken first, then any unused meal of 130 or less.
            if (minCal <= sum && sum <= maxCal) break
        }
        // still short of the minimum: add one more unused meal, preferring one that stays under the maximum
        if (sum < minCal) {
            val remaining = maxOf(0, minCal - sum)
            if (remaining > 0) {
                // A meal that fits under the maximum is preferred; otherwise the closest unused
                // meal is taken even if it overshoots.
                val one = sortedPool.firstOrNull {
                    it.id !in usedMealIds &&
                            (sum + it.calories) <= maxCal
                } ?: sortedPool.firstOrNull { it.id !in usedMealIds }
                one?.let { chosen += it; usedMealIds += it.id; sum += it.calories }
            }
        }

        // The result can still fall short of the window when all suitable meals are already used.
        return chosen
    }

    // small configuration setters
    fun setGoal(goal: GoalChange) { _uiState.value = _uiState.value.copy(goalType = goal) }
    /**
     * Only the exact labels matched in computeTargets get their own multiplier.
     */
    fun setLevel(level: String) { _uiState.value = _uiState.value.copy(activity = level) }
    /**
     * The servings count is stored as days.
     */
    fun setServings(servings: Int) { _uiState.value = _uiState.value.copy(days = servings) }
    fun setMealsPerDay(mealsPerDay: Int) {
        _uiState.value = _uiState.value.copy(mealsPerDay = mealsPerDay)
    }

    // The names the plan regenerator and the generator screen use.
    internal val isoDateFormatter: DateTimeFormatter get() = dateFormatter

    /**
     * Gives the generator screen access to the private seeding routine.
     */
    internal suspend fun prepareMealData() = seedMealsIfEmpty()

    /**
     * The body weight typed on the generator screen, which the calorie targets are computed from.
     */
    fun updateCalories(weight: Float?) {
        // Only the weight is stored; targets are recomputed from the state whenever computeTargets
        // is called.
        _uiState.value = _uiState.value.copy(weight = weight)
    }

    fun setProfile(height: Int?, age: Int?) {
        _uiState.value = _uiState.value.copy(height = height, age = age)
    }

    companion object {
        /**
         * Java callers can invoke this as a static method.
         */
        @JvmStatic
        suspend fun seedMealsIfEmpty(viewModel: MealPlanViewModel) = viewModel.seedMealsIfEmpty()
    }
}

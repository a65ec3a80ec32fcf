/*
 * Fills the database with sample progress data and reports it through a toast on a progress
 * fragment. It reads the calorie goal to build a band 200 kcal either side of it, and inserts a
 * fixed five-meal catalog only when the meal table is empty. It then clears the weight log and
 * walks fifteen past dates. For each date it writes one declining weight and replaces that date's
 * meal entries with a random pick of catalog meals. The pick aims under, inside or above the band.
 * The final toast needs the fragment to still be attached.
 */
package app.progress

import android.widget.Toast
import app.data.food.DataAccess
import app.data.food.GoalDao
import app.data.food.MealDao
import app.data.food.MealEntryDao
import app.data.food.MealQueries
import app.entity.GoalEntity
import app.entity.MealEntity
import app.entity.MealEntryEntity
import app.entity.WeightLogEntity
import com.application.ui.progress.ProgressFragment
import java.time.LocalDate
import kotlin.math.max

suspend fun seedProgress(
    goalDao: GoalDao,
    dao: MealDao,
    dataAccess: DataAccess,
    context: ProgressFragment,
    mealEntryDao: MealEntryDao
) {
    // 1) baseline nutrition targets
    val goal: GoalEntity? = goalDao.getGoal() // read current goals
    // With no goal row, or a null calorie value, 2200 is used, giving a band of 2000..2400.
    val baselineKcal = goal?.dailyCalories ?: 2200
    // Clamped so a goal under 200 kcal cannot give a negative lower bound.
    val low = max(baselineKcal - 200, 0)
    val high = baselineKcal + 200

    // 2) catalog of meals (insert once if empty)
    if (dao.count() == 0) {
        // Guarded by the empty-table check, so reruns do not duplicate the catalog.
        val seed = listOf(
            MealEntity(name = "Oatmeal with berries", calories = 320, protein = 12, fat = 7, carbs = 55,
                type = "Breakfast", ingredients = "Oats 50g, Milk 200ml, Blueberries 50g"),
            MealEntity(name = "Scrambled eggs", calories = 280, protein = 18, fat = 20, carbs = 4,
                type = "Breakfast", ingredients = "Eggs 3, Butter 10g"),
            MealEntity(name = "Greek yogurt", calories = 180, protein = 16, fat = 5, carbs = 18,
                type = "Snack", ingredients = "Greek yogurt 150g, Honey 1 tsp"),
            MealEntity(name = "Chicken & rice", calories = 520, protein = 35, fat = 10, carbs = 70,
                type = "Lunch", ingredients = "Chicken 150g, Rice 100g, Broccoli 80g"),
            MealEntity(name = "Salmon with veggies", calories = 480, protein = 34, fat = 20, carbs = 28,
                type = "Dinner", ingredients = "Salmon 150g, Zucchini 100g, Carrot 80g")
        )
        dao.insertMeal(seed)
    }
    val meals = dao.loadMealsByIds()

    // 3) clear the weight log, then seed one weight and a set of meal entries per day
    dataAccess.deleteAllWeights()

    val today = LocalDate.now()
    val startW = goal?.currentWeight ?: 80f

    // Dates run from 29 days back (i = 0) to 15 days back (i = 14).
    repeat(15) { i ->
        val date = today.minusDays(((29 - i)).toLong())
        // weight drops by 0.05 per day, rounded to one decimal
        val w = Math.round(10 * (startW + i * -0.05f)) / 10f
        // With startW 80 and i = 3, w is round(797.0) / 10 = 79.7.
        val entry = WeightLogEntity(date = date.toString(), weightKg = w)
        dataAccess.insertWeight(entry)

        // Clearing the date first means a rerun replaces that day's entries instead of stacking
        // more.
        mealEntryDao.deleteByDate(date.toString())

        // 4) pick meals for the day so the total lands under, near or over the calorie goal
        val target = when ((0..2).random()) {
            // With a 2200 goal: case 0 gives 1750..2000 (never below 800), case 1 gives 2050..2350
            // and case 2 gives 2400..2700.
            0 -> (low - (0..250).random()).coerceAtLeast(800)
            1 -> (baselineKcal - 150..baselineKcal + 150).random()
            else -> (0..300).random() + high
        }
        val shuffled = meals.shuffled()
        val picked = mutableListOf<MealEntity>()
        var acc = 0
        var idx = 0
        // Stops once the target is reached or after two passes over the list. For example, the
        // five seeded meals total 1780 per pass, so at most 3560 is reached and a higher target
        // stays unmet. An empty list skips the loop, which also avoids a modulo by zero.
        while (acc < target && idx < shuffled.size * 2) {
            val m = shuffled[idx % shuffled.size]
            picked += m
            acc += m.calories
            idx++
        }
        val entries = picked.map { meal: MealEntity ->
            MealEntryEntity(
                date = date.toString(),
                type = meal.type,
                mealId = meal.id,
                eaten = true
            )
        }
        // Each pick becomes its own eaten entry with the meal's own type, so a repeated meal gives
        // two entries.
        mealEntryDao.insertAll(entries)
    }

    // requireContext throws if the fragment is no longer attached when seeding ends.
    Toast.makeText(context.requireContext(), "Seeded 30 days for Progress", Toast.LENGTH_SHORT).show()
}

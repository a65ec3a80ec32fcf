package app.meals

import app.entity.DailyPlanEntity
import app.entity.GoalEntity
import app.entity.MealEntity
import app.entity.MealEntryEntity
import java.time.LocalDate
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.max
import kotlin.math.min

class MealPlanRegenerator(
    private val viewModel: MealPlanViewModel,
    private val onComplete: () -> Unit,
    private val onError: (Throwable) -> Unit,
    private val startDate: LocalDate,
) {
    suspend fun regenerate() {
        try {
            // State is read once here, so changes made during regeneration are not seen.
            val uiState = viewModel.uiState.value
            val days = uiState.days
            val mealsPerDay = uiState.mealsPerDay

            // A) Let the view model prepare its data first; the result is not used
            viewModel.prepareMealData()

            // B) Compute new targets, fetch the existing goal and build / update it
            val targets = viewModel.computeTargets(uiState)
            val existingGoal = viewModel.goalDao.getGoal()
            val inputWeight = uiState.weight

            val newGoal: GoalEntity = if (existingGoal != null) {
                existingGoal.copy(
                    currentWeight = inputWeight ?: existingGoal.currentWeight,
                    dailyCalories = targets.kcal,
                    mealsPerDay = mealsPerDay,
                    goalType = uiState.goalType.label,
                )
            } else {
                // With no goal yet, a row with fixed id 1 is created and its weights and weeks
                // start at zero.
                GoalEntity(
                    id = 1,
                    currentWeight = inputWeight ?: 0f,
                    targetWeight = 0f,
                    weeklyGoal = 0f,
                    timeframeWeeks = 0,
                    dailyCalories = targets.kcal,
                    mealsPerDay = mealsPerDay,
                    goalType = uiState.goalType.label,
                )
            }

            viewModel.goalDao.upsert(newGoal)


            // C) Partition slots & calorie share
            val partition = when (mealsPerDay) {
                3 -> listOf("Breakfast", "Lunch", "Dinner")
                4 -> listOf("Breakfast", "Lunch", "Snack", "Dinner")
                else -> listOf("Breakfast", "Snack", "Lunch", "Dinner", "PostWorkout")
            }
            // Shares match partition index by index, and each list sums to 1.0. Any meal count
            // other than 3 or 4 uses the five-slot split.
            val calorieShare: List<Float> = when (mealsPerDay) {
                3 -> listOf(0.3f, 0.4f, 0.3f)
                4 -> listOf(0.25f, 0.35f, 0.10f, 0.30f)
                else -> listOf(0.25f, 0.10f, 0.35f, 0.20f, 0.10f)
            }

            // 3) Preload every needed slot’s meal list from Room
            //    (Only distinct slot names are fetched, once each.)
            val slotsNeeded: List<String> = partition.toSet().toList()
            // One query per distinct slot, reused for every day.
            val mealsBySlotFromDb: Map<String, List<MealEntity>> = slotsNeeded.associateWith { slot ->
                viewModel.mealDao.getByType(slot)
            }

            // 3) Delete old rows for the window

            // 3a) Determine your date strings:
            val dateStrings: List<String> = (0 until days).map { offset ->
                startDate.plusDays(offset.toLong()).format(viewModel.isoDateFormatter)
            }
            // 3b) Bulk delete all meal_entries for these dates in one statement:
            viewModel.mealEntryDao.deleteForDates(dateStrings)

            // Also delete daily_plan rows for those dates:
            viewModel.dailyPlanDao.deleteForDates(dateStrings)


            // E) Build new meals day by day
            for (dayOffset in 0 until days) {
                // Uses the same formatter as dateStrings, so the new rows land on exactly the
                // dates just cleared.
                val date = startDate.plusDays(dayOffset.toLong()).format(viewModel.isoDateFormatter)
                viewModel.dailyPlanDao.insert(
                    DailyPlanEntity(
                        date = date,
                        totalCalories = targets.kcal,
                        protein = targets.protein,
                        fat = targets.fat,
                        carbs = targets.carbs,
                    )
                )

                // Slot‐by‐slot “pickMeals”
                val dayEntries = mutableListOf<MealEntryEntity>()
                // Reset each day, so a meal can reappear on other days. The snack fallback skips
                // ids already here.
                val usedIds = mutableSetOf<Int>()
                var remainingKcal = targets.kcal

                partition.forEachIndexed { idx, slot ->
                    val slotCap = (targets.kcal * calorieShare[idx]).toInt()
                    val slotsLeft = partition.size - idx
                    // Keeps 200 kcal for each later slot, never asks for less than 200, and never
                    // exceeds this slot's share. Example: 2000 kcal, 3 meals, first slot: cap 600,
                    // 2000 - 2*200 = 1600, so the target is 600.
                    val slotTarget = min(slotCap, max(200, remainingKcal - 200 * (slotsLeft - 1)))

                    val picked = viewModel.pickMeals(slot, slotTarget, mealsBySlotFromDb, usedIds)
                    picked.forEach { meal ->
                        dayEntries += MealEntryEntity(
                            id = 0,
                            date = date,
                            type = slot,
                            mealId = meal.id,
                            eaten = false
                        )
                    }
                    // Clamped at 0 so an overshoot in one slot does not give later slots a
                    // negative budget.
                    remainingKcal = max(0, remainingKcal - picked.sumOf { it.calories })
                }

                // F) Snack fallback if calorie gap too large: add cheapest unused snacks while they fit
                if (remainingKcal > (targets.kcal * 0.10f).toInt()) {
                    val snackPool = mealsBySlotFromDb["Snack"].orEmpty().filter { it.id !in usedIds }
                    var added = 0
                    for (s in snackPool.sortedBy { it.calories }) {
                        // Snacks are sorted by ascending calories, so once one does not fit, no
                        // later one can.
                        if (added + s.calories > remainingKcal) break
                        dayEntries += MealEntryEntity(
                            id = 0,
                            date = date,
                            type = "Snack",
                            mealId = s.id,
                            eaten = false
                        )
                        usedIds += s.id
                        added += s.calories
                    }
                }

                viewModel.mealEntryDao.insertAll(dayEntries)
            }

            // Reached only if every step succeeded; anything else thrown goes to onError instead,
            // while a cancellation goes on to the caller.
            onComplete()
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            onError(ex)
        }
    }
}

/*
 * Carries a date, meal type and replace flag into one meal-entry update call.
 */
package app.meal.section

class MealPlanWriter(
    val repository: MealPlanRepository,
    val date: String,
    val mealType: String,
    val replace: Boolean
) {
    suspend fun write() {
        repository.mealEntryDao.update(date, mealType, replace)
    }
}

/*
 * Room row holding one day's calorie and macronutrient totals, keyed by its date string.
 */
package app.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "daily_plans")
data class DailyPlanEntity(
    @PrimaryKey val date: String,
    val totalCalories: Int,
    val protein: Int,
    val fat: Int,
    val carbs: Int
)

/*
 * Room row for a weight goal: the weights, weekly rate, timeframe in weeks, daily calorie budget,
 * meals per day and goal type, under a caller-supplied id.
 */
package app.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "goals")
data class GoalEntity(
    @PrimaryKey val id: Int,
    val currentWeight: Float,
    val targetWeight: Float,
    val weeklyGoal: Float,
    val timeframeWeeks: Int,
    val dailyCalories: Int,
    val mealsPerDay: Int,
    val goalType: String
)

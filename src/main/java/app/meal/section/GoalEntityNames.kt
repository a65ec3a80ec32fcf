/*
 * Read-only extension properties, so each read returns the field's current value and nothing is
 * cached.
 */
package app.meal.section

import app.entity.GoalEntity

// The goal's fields under the names the goal and plan renders read: the meals per day are the
// option level 3, 4 or 5.
val GoalEntity.activityLevel: Int get() = mealsPerDay

val GoalEntity.weight: Float get() = currentWeight

val GoalEntity.timeframe: Int get() = timeframeWeeks

val GoalEntity.dailyTarget: Int get() = dailyCalories

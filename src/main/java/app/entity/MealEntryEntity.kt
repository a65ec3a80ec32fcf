package app.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id is caller-supplied, and mealId refers to a meal id with no foreign key declared.
 */
@Entity(tableName = "meal_entry")
data class MealEntryEntity(
    @PrimaryKey val id: Int,
    val date: String,
    val type: String,
    val mealId: Int,
    val eaten: Boolean
)

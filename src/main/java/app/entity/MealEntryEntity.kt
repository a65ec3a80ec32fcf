package app.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * An id of 0 lets the table assign a fresh key; mealId refers to a meal id with no foreign key
 * declared, and a date holds each meal at most once.
 */
@Entity(tableName = "meal_entries", indices = [Index(value = ["date", "mealId"], unique = true)])
data class MealEntryEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val date: String,
    val type: String,
    val mealId: Int,
    val eaten: Boolean
)

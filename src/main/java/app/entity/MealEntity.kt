/*
 * Room row for a catalogue meal with its calories, macronutrients, type, ingredients text and
 * optional icon.
 */
package app.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "meals")
data class MealEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String,
    @JvmField val calories: Int,
    val protein: Int,
    val fat: Int,
    val carbs: Int,
    val type: String,
    val ingredients: String,
    val icon: String? = null
) {
    /**
     * A catalogue meal before it has a key.
     */
    constructor(name: String, calories: Int, protein: Int, fat: Int, carbs: Int, type: String, ingredients: String, icon: String?) :
        this(0, name, calories, protein, fat, carbs, type, ingredients, icon)
}

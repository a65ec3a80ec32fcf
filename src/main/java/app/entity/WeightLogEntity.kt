package app.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id is the key, assigned by the table for an id of 0; a date may hold several weights.
 */
@Entity(tableName = "weight_log")
data class WeightLogEntity(
    val date: String, // YYYY-MM-DD
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val weightKg: Float
) {
    // Hashing and text form take the fields in the order id, date, weightKg
    override fun hashCode(): Int = (id.hashCode() * 31 + date.hashCode()) * 31 + weightKg.hashCode()

    override fun toString(): String = "WeightLogEntity(id=$id, date=$date, weightKg=$weightKg)"
}

package app.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The date is the primary key, so each date holds one weight; id is not the key.
 */
@Entity(tableName = "weight_log")
data class WeightLogEntity(
    @PrimaryKey val date: String, // YYYY-MM-DD
    val id: Int,
    val weightKg: Float
) {
    // Hashing and text form take the fields in the order id, date, weightKg
    override fun hashCode(): Int = (id.hashCode() * 31 + date.hashCode()) * 31 + weightKg.hashCode()

    override fun toString(): String = "WeightLogEntity(id=$id, date=$date, weightKg=$weightKg)"
}

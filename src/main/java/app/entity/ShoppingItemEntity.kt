package app.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets the table assign a fresh key, and amount is free text rather than a number.
 */
@Entity(tableName = "shopping_items")
data class ShoppingItemEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String,
    val amount: String,
    val category: String,
    val checked: Boolean
)

package app.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id is caller-supplied, and amount is free text rather than a number.
 */
@Entity(tableName = "shopping_item")
data class ShoppingItemEntity(
    @PrimaryKey val id: Int,
    val name: String,
    val amount: String,
    val category: String,
    val checked: Boolean
)

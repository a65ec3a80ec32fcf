/*
 * Immutable shapes the shopping screen renders: one ShoppingListUiState for the whole list, plus
 * the two row types the adapter mixes, ShoppingItemUi for items and CategoryHeaderItem for
 * headers. Derived properties are computed from the stored fields on every read.
 */
package app.shopping.ui

/**
 * The shopping list: its items, whether all are checked and whether it is empty.
 */
data class ShoppingListUiState(
    val items: List<ShoppingItemUi> = emptyList(),
    val allChecked: Boolean = false,
    val isEmpty: Boolean = true
) {
    /**
     * Follows isEmpty as passed, not items, so ShoppingListUiState(items = listOf(x)) still
     * reports empty by default.
     */
    val showEmptyMessage: Boolean get() = isEmpty

    // Clearing the checks has something to do only while an item is checked.
    val actionsEnabled: Boolean get() = items.any { it.checked }
}

/**
 * One shopping item as a row.
 */
data class ShoppingItemUi(val id: Int, val name: String, val amount: String, val category: String, val checked: Boolean) {
    /**
     * The five-string form sets checked to false and drops the unit.
     */
    constructor(id: Int, name: String, quantity: String, category: String, unit: String) : this(id, name, quantity, category, false)

    val quantity: String get() = amount

    /**
     * Always empty, even when the five-string constructor was given a unit.
     */
    val unit: String get() = ""
}

/**
 * A category's header: its name, its icon and whether its items show.
 */
data class CategoryHeaderItem(val name: String, val icon: Int, val isSelected: Boolean)

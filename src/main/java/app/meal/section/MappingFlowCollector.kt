/*
 * Reshapes each emitted value by kind and forwards it to a delegate collector. Kinds 0 and 1 pick
 * the items or the header out of a MealSectionUiState. Kind 2 turns a list of shopping entities
 * into a ShoppingListUiState. Any other kind passes values through unchanged but drops nulls.
 */
package app.meal.section

import app.shopping.ui.ShoppingItemUi
import app.shopping.ui.ShoppingListUiState
import app.entity.ShoppingItemEntity
import kotlinx.coroutines.flow.FlowCollector

class MappingFlowCollector(
    private val kind: Int,
    private val delegate: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                delegate.emit(
                    (value as app.meal.section.MealSectionUiState).items
                )
            }
            1 -> {
                delegate.emit(
                    (value as app.meal.section.MealSectionUiState).header
                )
            }
            2 -> {
                delegate.emit(
                    ShoppingListUiState(
                        items = (value as List<ShoppingItemEntity>).map { e ->
                            ShoppingItemUi(
                                id = e.id,
                                name = e.name,
                                amount = e.amount,
                                category = e.category,
                                checked = e.checked
                            )
                        },
                        // True only when the list has items and every one is checked
                        allChecked = value.isNotEmpty() && value.all { it.checked },
                        isEmpty = value.isEmpty()
                    )
                )
            }
            else -> {
                if (value != null) {
                    delegate.emit(value)
                }
            }
        }
    }
}

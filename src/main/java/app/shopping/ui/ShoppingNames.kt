package app.shopping.ui

// The view model, the list state, the row, the header and the adapter under the other names their callers use.
typealias MealPlanBundle = ShoppingListViewModel

typealias ShoppingItems = ShoppingListUiState

typealias ShoppingState = ShoppingListUiState

typealias ShoppingItemRow = ShoppingItemUi

typealias ShoppingHeader = CategoryHeaderItem

typealias ShoppingAdapter = ShoppingItemsAdapter

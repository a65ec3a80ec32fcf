package app.shopping

// The shopping view model under the name the shopping tasks use.
typealias ShoppingListViewModel = app.shopping.ui.ShoppingListViewModel

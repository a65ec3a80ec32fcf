/*
 * Backs the shopping screen with the item flow, the category names and the default entries.
 * shoppingItems is a cold flow: each collection subscribes to the repository's observeItems and
 * passes every emission through MappingFlowCollector, which emits the list states; state is that
 * same flow. Writes run on viewModelScope and stop with the view model. Factory builds the view
 * model from any context by taking its application, which must be App for the repository lookup.
 */
package app.shopping.ui

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.coroutines.MultiTaskContinuation
import app.data.food.MealRepositoryHolder
import app.entity.ShoppingItemEntity
import app.meal.section.MappingFlowCollector
import com.application.App
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * The shopping list's view model: the items of the shopping DAO as list states, the categories and the
 * default items that refill an empty or broken list.
 */
class ShoppingListViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Whatever class is requested, it returns a new ShoppingListViewModel.
     */
    class Factory(private val context: Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ShoppingListViewModel(context.applicationContext as Application) as T
    }

    /**
     * The repository is whatever progressEntryDao() returns from the App database; the cast throws
     * ClassCastException if the application is another class.
     */
    val repository: MealRepositoryHolder = (app as App).database.progressEntryDao()

    val shoppingDao: MealRepositoryHolder get() = repository

    /**
     * The cast lets MappingFlowCollector forward into this builder's collector as a collector of
     * Any?.
     */
    @Suppress("UNCHECKED_CAST")
    val shoppingItems: Flow<ShoppingListUiState> = flow {
        // Every collector gets its own subscription to observeItems; nothing is cached between
        // collectors.
        repository.observeItems().collect(MappingFlowCollector(2, this as kotlinx.coroutines.flow.FlowCollector<Any?>))
    }

    val state: Flow<ShoppingListUiState> get() = shoppingItems

    /**
     * Starts empty and holds only what refreshCategories last wrote.
     */
    val categories = MutableStateFlow<List<String>>(emptyList())

    /**
     * One or more items of each category, written when the list is empty or its categories are not all filled.
     */
    val defaultItems: List<ShoppingItemEntity> = listOf(
        ShoppingItemEntity(name = "Chicken breast", amount = "500 g", category = "Meat & Fish", checked = false),
        ShoppingItemEntity(name = "Salmon", amount = "300 g", category = "Meat & Fish", checked = false),
        ShoppingItemEntity(name = "Broccoli", amount = "1", category = "Vegetables & Fruits", checked = false),
        ShoppingItemEntity(name = "Blueberries", amount = "200 g", category = "Vegetables & Fruits", checked = false),
        ShoppingItemEntity(name = "Oats", amount = "500 g", category = "Grains & Carbs", checked = false),
        ShoppingItemEntity(name = "Rice", amount = "1 kg", category = "Grains & Carbs", checked = false),
        ShoppingItemEntity(name = "Olive oil", amount = "1 bottle", category = "Oils & Condiments", checked = false),
        ShoppingItemEntity(name = "Honey", amount = "1 jar", category = "Oils & Condiments", checked = false),
        ShoppingItemEntity(name = "Eggs", amount = "10", category = "Dairy & Eggs", checked = false),
        ShoppingItemEntity(name = "Greek yogurt", amount = "500 g", category = "Dairy & Eggs", checked = false),
        ShoppingItemEntity(name = "Paper towels", amount = "1 pack", category = "Others", checked = false)
    )

    /** Refills the list from the defaults when its checks call for it. */
    suspend fun refreshItems() = MultiTaskContinuation(this, 11).invoke(null)

    suspend fun refreshCategories() {
        // A StateFlow emits only when the new list differs from the old one by equals.
        categories.value = CategoryNames.categories
    }

    /** The list follows the database by itself; this only records why the items changed. */
    fun loadItems(reason: String) {
        // The reason is appended straight after items, so loadItems(": delete") logs items:
        // delete.
        Log.d("ShoppingList", "items$reason")
    }

    fun deleteItem(id: Int) {
        // A delete still pending when the view model is cleared is cancelled; the list then
        // updates through observeItems, not here.
        viewModelScope.launch { repository.deleteById(id) }
    }
}

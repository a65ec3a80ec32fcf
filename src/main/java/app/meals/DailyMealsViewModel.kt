/*
 * Turns a day's meal entries into checkable rows and writes flips of their eaten flag. rows maps
 * each emission of the day's entries to rows by loading those entries' meals. toggle launches a
 * write transaction in the view model scope. Each row holds its owner, so a row can toggle itself.
 */
package app.meals

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.data.food.EatenCheckedUpdate
import app.data.food.ViewFinder
import com.application.data.database.AppDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The daily meals' view model: the meals of a day as checkable rows; a tap flips an entry's eaten flag.
 */
class DailyMealsViewModel(private val database: AppDatabase) : MealViewModelBase() {
    /**
     * Builds the model with the app's database instance, whatever modelClass asks for.
     */
    class Factory(private val context: Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = DailyMealsViewModel(AppDatabase.getInstance(context)) as T
    }

    /**
     * Meals are loaded once per emission for the distinct ids, so two entries of one meal need one
     * lookup.
     */
    fun rows(date: String): Flow<List<DailyMealRow>> = database.shoppingItemDao().getEntriesForDate(date).map { entries ->
        val meals = database.mealEntryDao().getMealsByIds(entries.map { it.mealId }.distinct()).associateBy { it.id }
        // An entry whose meal is not found is dropped rather than shown.
        entries.mapNotNull { entry -> meals[entry.mealId]?.let { DailyMealRow(entry.id, it.name, entry.type, it.calories, entry.eaten, this) } }
    }

    fun toggle(row: DailyMealRow) {
        // Writes the opposite of the eaten value the row held when it was built, as a write
        // transaction.
        viewModelScope.launch { ViewFinder.execute(EatenCheckedUpdate(row.entryId, 0, !row.eaten), database, false, true) }
    }
}

/**
 * One meal entry of the day as a checkable row.
 */
data class DailyMealRow(val entryId: Int, val title: String, val type: String, val kcal: Int, val eaten: Boolean, val owner: DailyMealsViewModel) {
    /**
     * Delegates to the owning view model, which launches the write.
     */
    fun toggle() = owner.toggle(this)
}

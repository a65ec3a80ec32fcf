/*
 * Supplies a ViewModelProvider.Factory as a () -> Factory function object. The database is looked
 * up only when invoke runs, which needs the fragment to be attached, since requireActivity throws
 * otherwise. Kind 3 builds a HomeViewModel from four DAOs; any other kind gets
 * DaoViewModelFactory.
 */
package factory

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.home.HomeViewModel
import app.meal.section.DaoViewModelFactory
import com.application.App

/**
 * The view-model factories of the screens, built from the app's database: kind 3 the dashboard's,
 * kind 4 the meal detail's.
 */
class FragmentLambda(private val fragment: Fragment, private val kind: Int) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val database = (fragment.requireActivity().application as App).database
        return when (kind) {
            3 -> object : ViewModelProvider.Factory {
                // Whatever modelClass is asked for, this returns a HomeViewModel, so the cast is
                // unchecked.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    HomeViewModel(database.dailyPlanDao(), database.mealDao(), database.shoppingItemDao(), database.mealEntryDao()) as T
            }
            else -> DaoViewModelFactory(database.mealEntryDao(), database.shoppingItemDao())
        }
    }
}

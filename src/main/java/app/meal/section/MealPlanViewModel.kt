package app.meal.section

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.food.MealEntryDao
import app.data.food.DelegatingHolder
import app.data.food.TaggedHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

class MealPlanViewModel(
    val mealEntryDao: MealEntryDao,
    val mealDao: DelegatingHolder,
    val dailyPlanDao: TaggedHolder
) : ViewModel() {

    val sharedState = MutableStateFlow(
        MealSectionUiState(
            header = SectionHeaderUi(),
            items = emptyList()
        )
    )

    /**
     * Both derived states read the one sharedState. Lazily starts collecting at the first
     * subscriber and keeps collecting until viewModelScope is cancelled.
     */
    val dayState = SectionFlow(sharedState, 0).stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        emptyList()
    )

    val weekState = SectionFlow(sharedState, 1).stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        SectionHeaderUi()
    )
}

/*
 * Click handler for a MealDetailFragment. Kind 0 launches a MealDetailActionLambda with -1 in the
 * detail view model's scope, and any other kind triggers the activity's back navigation.
 */
package app.meals;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import app.coroutines.CoroutineLaunchKt;

import com.application.ui.meals.MealDetailFragment;

public final class MealDetailClickListener implements View.OnClickListener {
    public final MealDetailFragment fragment;
    public final int kind;

    public MealDetailClickListener(MealDetailFragment meal, int selectedId) {
        this.kind = selectedId;
        this.fragment = meal;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            // viewModelLazy creates the view model on first access; work launched in its
            // viewModelScope is cancelled when that view model is cleared.
            MealDetailViewModel viewModel = fragment.viewModelLazy.getValue();
            CoroutineLaunchKt.launch(ViewModelKt.getViewModelScope(viewModel), null, new MealDetailActionLambda(viewModel, -1, null), 3);
        } else {
            fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        }
    }
}

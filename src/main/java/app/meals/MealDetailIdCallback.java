/*
 * Function1 callback that takes a view id. Kind 0 launches MealDetailActionLambda with that id,
 * and any other kind launches MealActionSuspendLambda with it, both in the detail view model's
 * scope.
 */
package app.meals;

import kotlin.jvm.functions.Function1;
import app.meal.section.MealActionSuspendLambda;
import kotlin.Unit;

import androidx.lifecycle.ViewModelKt;

import app.coroutines.CoroutineLaunchKt;

import com.application.ui.meals.MealDetailFragment;

public final class MealDetailIdCallback implements Function1 {
    public final MealDetailFragment fragment;
    public final int kind;

    public MealDetailIdCallback(MealDetailFragment meal, int selectedId) {
        this.kind = selectedId;
        this.fragment = meal;
    }

    @Override
    public final Object invoke(Object id) {
        // The argument must be an Integer: a null throws NullPointerException on unboxing, and any
        // other type throws ClassCastException.
        int viewId = (Integer) id;
        // kind is fixed at construction, so one instance always takes the same branch.
        if (this.kind == 0) {
            MealDetailViewModel viewModel = fragment.viewModelLazy.getValue();
            CoroutineLaunchKt.launch(ViewModelKt.getViewModelScope(viewModel), null, new MealDetailActionLambda(viewModel, viewId, null), 3);
        } else {
            MealDetailViewModel viewModel = fragment.viewModelLazy.getValue();
            CoroutineLaunchKt.launch(ViewModelKt.getViewModelScope(viewModel), null, new MealActionSuspendLambda(viewModel, viewId, null, 1), 3);
        }
        // Returns Unit to satisfy the Function1 contract.
        return Unit.INSTANCE;
    }
}

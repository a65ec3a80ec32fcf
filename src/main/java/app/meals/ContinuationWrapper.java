/*
 * Resumption object for MealPlanViewModel.seedMealsIfEmpty: invokeSuspend stores the delivered
 * result, sets the sign bit of label, and calls seedMealsIfEmpty again with this wrapper and its
 * view model.
 */
package app.meals;

import app.coroutines.internal.ContinuationBase;

public final class ContinuationWrapper extends ContinuationBase {
    public MealPlanViewModel state;
    public Object result;
    public int label;
    public final MealPlanViewModel viewModel;

    public ContinuationWrapper(final MealPlanViewModel viewModel, final ContinuationBase continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return MealPlanViewModel.seedMealsIfEmpty(this.viewModel, this);
    }
}

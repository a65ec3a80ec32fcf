/*
 * Holds the state of a suspended MealPlanRepository.getMealPlan call; invokeSuspend stores the
 * resumed result, sets the sign bit of label and calls getMealPlan again with this object so the
 * load continues from its saved step.
 */
package app.meal.section;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state of a suspended meal plan load.
 */
public final class RepositoryContinuation extends ContinuationImpl {
   public MealPlanRepository repo;
   public Object result;
   public int label;
   public final MealPlanRepository this$0;

   public RepositoryContinuation(MealPlanRepository repository, Continuation completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return MealPlanRepository.getMealPlan(this.this$0, this);
   }
}

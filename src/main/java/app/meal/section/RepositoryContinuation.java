package app.meal.section;

/**
 * Saved state of a suspended meal plan load.
 */
public final class RepositoryContinuation extends d2.c_2 {
   public MealPlanRepository repo;
   public Object result;
   public int label;
   public final MealPlanRepository this$0;

   public RepositoryContinuation(MealPlanRepository repository, d2.c_2 completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit flags a resumption for getMealPlan, which is re-entered with this
      // object as its state.
      this.label |= Integer.MIN_VALUE;
      return MealPlanRepository.getMealPlan(this.this$0, this);
   }
}

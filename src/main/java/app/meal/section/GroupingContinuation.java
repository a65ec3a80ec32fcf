/*
 * Carries MealPlanRepository.groupMealsByCategory across a suspension: its fields keep the working
 * values, such as the meals list, the maps, the iterator and the current element, and
 * invokeSuspend stores the resumed result, sets the sign bit of label and calls the grouping again
 * with this object.
 */
package app.meal.section;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state of a suspended grouping of meals by category.
 */
public final class GroupingContinuation extends ContinuationImpl {
   public MealPlanRepository repo;
   public List meals;
   public LinkedHashMap savedLinkedHashMap;
   public Iterator iterator;
   public LinkedHashMap destinationMap;
   public Object savedElement;
   public int repoLabel;
   public Object result;
   public int label;
   public final MealPlanRepository this$0;

   public GroupingContinuation(MealPlanRepository repository, Continuation completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return MealPlanRepository.groupMealsByCategory(this.this$0, 0, this);
   }
}

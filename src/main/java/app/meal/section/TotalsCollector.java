/*
 * Turns a section's item list and the day's plan into a MealSectionUiState: invoke builds a fresh
 * instance holding both arguments and runs invokeSuspend at once, which sums each nutrient over
 * the items and pairs the sums with the plan's targets in a SectionHeaderUi.
 */
package app.meal.section;

import java.util.Iterator;
import java.util.List;

import app.data.food.ViewFinder;
import app.entity.DailyPlanEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Combines the items of a section and the day's plan into the section's totals and targets.
 */
public final class TotalsCollector extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public List items;
    public DailyPlanEntity section;

    public TotalsCollector(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object itemsArg, Object sectionArg, Object completionArg) {
        List list = (List) itemsArg;
        DailyPlanEntity planEntity = (DailyPlanEntity) sectionArg;
        Continuation completion = (Continuation) completionArg;
        // A new instance per call keeps one combination's inputs from being overwritten by the
        // next.
        TotalsCollector collector = new TotalsCollector(3, completion);
        collector.items = list;
        collector.section = planEntity;
        return collector.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        ViewFinder.throwOnFailure(o);
        List list = this.items;
        DailyPlanEntity section = this.section;
        // Four separate passes each add up one nutrient; every element must be a MealItem or the
        // cast throws, and an empty list leaves all sums 0. For items with kcal 200 and 350 the
        // kcal sum is 550; int sums wrap on overflow.
        Iterator kcalIterator = list.iterator();
        int sectionKcal = 0;
        while (kcalIterator.hasNext()) {
            sectionKcal += ((MealItem) kcalIterator.next()).kcal;
        }
        Iterator proteinIterator = list.iterator();
        int sectionProtein = 0;
        while (proteinIterator.hasNext()) {
            sectionProtein += ((MealItem) proteinIterator.next()).protein;
        }
        Iterator fatIterator = list.iterator();
        int sectionFat = 0;
        while (fatIterator.hasNext()) {
            sectionFat += ((MealItem) fatIterator.next()).fat;
        }
        Iterator carbsIterator = list.iterator();
        int sectionCarbs = 0;
        while (carbsIterator.hasNext()) {
            sectionCarbs += ((MealItem) carbsIterator.next()).carbs;
        }
        // A null plan sets every target to 0, and the list passed in is reused unchanged in the
        // returned state.
        final SectionHeaderUi header = new SectionHeaderUi(sectionKcal, sectionProtein, sectionFat, sectionCarbs, (section != null) ? section.getTotalCalories() : 0, (section != null) ? section.getProtein() : 0, (section != null) ? section.getFat() : 0, (section != null) ? section.getCarbs() : 0);
        return new MealSectionUiState(header, list);
    }
}

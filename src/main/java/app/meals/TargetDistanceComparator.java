/*
 * Orders MealEntity values by how far their calories lie from half of target, nearest first. With
 * target 1000 the reference is 500, so 450 (distance 50) sorts before 620 (distance 120); integer
 * division makes an odd target of 1001 give 500 as well.
 */
package app.meals;

import java.util.Comparator;

import app.entity.MealEntity;

public final class TargetDistanceComparator implements Comparator {
    public final int target;

    public TargetDistanceComparator(final int target) {
        this.target = target;
    }

    @Override
    public int compare(Object firstValue, Object secondValue) {
        int firstDist = Math.abs(((MealEntity) firstValue).calories - target / 2);
        int secondDist = Math.abs(((MealEntity) secondValue).calories - target / 2);
        return Integer.compare(firstDist, secondDist);
    }
}

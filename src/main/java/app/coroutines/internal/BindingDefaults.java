/*
 * Holds a mutable shared MealEntryDao slot and a fixed default built from null arguments.
 */
package app.coroutines.internal;

import app.data.food.MealEntryDao;

public abstract class BindingDefaults {
    public static MealEntryDao current;
    public static final MealEntryDao EMPTY = new MealEntryDao(null, null, null, 9);
}

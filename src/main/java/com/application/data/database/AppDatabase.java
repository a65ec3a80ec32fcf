package com.application.data.database;

import app.data.food.DataAccess;
import app.data.food.DelegatingHolder;
import app.data.food.MealEntryDao;
import app.data.food.MealQueries;
import app.data.food.MealRepositoryHolder;
import app.data.food.TaggedHolder;
import androidx.room.RoomDatabase;
import text.TextSpanCallback;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public abstract class AppDatabase extends RoomDatabase {
    /**
     * volatile, so a value written by one thread is seen by reads on other threads.
     */
    public static volatile AppDatabase instance;
    public static final TextSpanCallback companion = new TextSpanCallback();

    public abstract TaggedHolder mealDao();

    public abstract MealQueries dailyPlanDao();

    public abstract DelegatingHolder mealEntryDao();

    public abstract MealEntryDao shoppingItemDao();

    public abstract MealRepositoryHolder progressEntryDao();

    public abstract DataAccess goalDao();

    public static AppDatabase getInstance(android.content.Context context) {
        return companion.getInstance(context);
    }
}

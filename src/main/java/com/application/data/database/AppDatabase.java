/*
 * Room database declaration with six abstract DAO accessors and one process-wide instance built on
 * demand. getInstance delegates to the nested companion, which uses double-checked locking on the
 * volatile static field. Concurrent first callers therefore end up with one database built from
 * the application context.
 */
package com.application.data.database;

import app.data.food.DataAccess;
import app.data.food.DelegatingHolder;
import app.data.food.MealEntryDao;
import app.data.food.MealQueries;
import app.data.food.MealRepositoryHolder;
import app.data.food.TaggedHolder;
import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public abstract class AppDatabase extends RoomDatabase {
    /**
     * Volatile so a thread reading it outside the lock sees a fully published database; the
     * companion writes it only while holding its monitor.
     */
    public static volatile AppDatabase instance;
    public static final Companion companion = new Companion();

    public abstract TaggedHolder mealDao();

    public abstract MealQueries dailyPlanDao();

    public abstract DelegatingHolder mealEntryDao();

    public abstract MealEntryDao shoppingItemDao();

    public abstract MealRepositoryHolder progressEntryDao();

    public abstract DataAccess goalDao();

    public static AppDatabase getInstance(android.content.Context context) {
        return companion.getInstance(context);
    }

    /**
     * One Room database for the whole process, kept in AppDatabase.instance.
     */
    public static final class Companion {
        public static final String DATABASE_NAME = "meal_planner.db";

        public final AppDatabase getInstance(Context context) {
            AppDatabase database = AppDatabase.instance;
            if (database != null) {
                return database;
            }
            // The second null check inside the lock catches a thread that built the database
            // between the unlocked read and acquiring the monitor.
            synchronized (this) {
                if (AppDatabase.instance == null) {
                    // Built from the application context so the database does not keep an activity
                    // alive, under the file name DATABASE_NAME.
                    AppDatabase.instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME).build();
                }
                return AppDatabase.instance;
            }
        }
    }
}

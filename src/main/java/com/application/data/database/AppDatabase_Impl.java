/*
 * Concrete Room database supplying the open callback, an invalidation tracker over seven tables,
 * table clearing, empty auto-migration data, a type-converter map and lazily created DAO objects.
 * Each DAO accessor does double-checked locking on its own volatile field with this as the
 * monitor, so each DAO is created once per database. The progress-entry and goal accessors build a
 * no-argument object, set its database and an EntityInserter, and only then publish it.
 */
package com.application.data.database;

import app.data.food.DataAccess;
import app.data.food.DelegatingHolder;
import app.data.food.EntityInserter;
import app.data.food.MealEntryDao;
import app.data.food.MealQueries;
import app.data.food.MealRepositoryHolder;
import app.data.food.TaggedHolder;
import app.data.food.ViewFinder;
import app.database.schema.AppDatabaseOpenCallback;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the unlocked null check in each accessor sees an object only after it has been
     * fully set up.
     */
    public volatile DelegatingHolder mealEntryDao;
    public volatile TaggedHolder mealDao;
    public volatile MealEntryDao shoppingItemDao;
    public volatile MealRepositoryHolder progressEntryDao;
    public volatile MealQueries dailyPlanDao;
    public volatile DataAccess goalDao;

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        // The callback receives this database so its onOpen can reach initInvalidationTracker.
        return new AppDatabaseOpenCallback(this);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // No shadow tables and no views. The seven names are the tables whose changes the tracker
        // reports, and they match the list cleared in clearAllTables.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "meals", "daily_plans", "meal_entries", "shopping_items", "progress_entries", "goals", "weight_log");
    }

    @Override
    public final void clearAllTables() {
        // Same seven tables as the tracker; a new table has to be added to both lists.
        String[] strArr = {"meals", "daily_plans", "meal_entries", "shopping_items", "progress_entries", "goals", "weight_log"};
        // Room rejects a call from the main thread.
        super.performClear(false, strArr);
    }

    /**
     * The open delegate's onOpen hands the connection to Room's invalidation tracker through this.
     */
    public final void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    public final List getAutoMigrations(Map map) {
        // A fresh empty list on each call, since this database declares no auto-migrations.
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        // Likewise empty: no auto-migration specs are required.
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        // Every listed class maps to the same empty list, so none of them requires a type
        // converter; ViewFinder is listed alongside the six DAO classes.
        HashMap map = new HashMap();
        List list = Collections.EMPTY_LIST;
        map.put(DelegatingHolder.class, list);
        map.put(TaggedHolder.class, list);
        map.put(MealEntryDao.class, list);
        map.put(MealRepositoryHolder.class, list);
        map.put(ViewFinder.class, list);
        map.put(MealQueries.class, list);
        map.put(DataAccess.class, list);
        return map;
    }

    @Override
    public final TaggedHolder mealDao() {
        // Fast path without locking once the DAO exists; the same pattern repeats in every
        // accessor below.
        if (this.mealDao != null) {
            return this.mealDao;
        }
        synchronized (this) {
            // Checked again under the lock because another thread may have created the DAO between
            // the first check and entering the monitor.
            if (this.mealDao == null) {
                this.mealDao = new TaggedHolder(this);
            }
        }
        return this.mealDao;
    }

    @Override
    public final MealQueries dailyPlanDao() {
        if (this.dailyPlanDao != null) {
            return this.dailyPlanDao;
        }
        synchronized (this) {
            if (this.dailyPlanDao == null) {
                this.dailyPlanDao = new MealQueries(this);
            }
        }
        return this.dailyPlanDao;
    }

    @Override
    public final DelegatingHolder mealEntryDao() {
        if (this.mealEntryDao != null) {
            return this.mealEntryDao;
        }
        synchronized (this) {
            if (this.mealEntryDao == null) {
                this.mealEntryDao = new DelegatingHolder(this);
            }
        }
        return this.mealEntryDao;
    }

    @Override
    public final MealEntryDao shoppingItemDao() {
        if (this.shoppingItemDao != null) {
            return this.shoppingItemDao;
        }
        synchronized (this) {
            if (this.shoppingItemDao == null) {
                this.shoppingItemDao = new MealEntryDao(this);
            }
        }
        return this.shoppingItemDao;
    }

    @Override
    public final MealRepositoryHolder progressEntryDao() {
        if (this.progressEntryDao != null) {
            return this.progressEntryDao;
        }
        synchronized (this) {
            if (this.progressEntryDao == null) {
                // Fields are filled on the local object before it is stored in the volatile field,
                // so a thread on the fast path never sees a holder without its database or
                // inserter.
                MealRepositoryHolder mealRepositoryHolder = new MealRepositoryHolder();
                mealRepositoryHolder.database = this;
                mealRepositoryHolder.inserter = new EntityInserter(5);
                this.progressEntryDao = mealRepositoryHolder;
            }
        }
        return this.progressEntryDao;
    }

    @Override
    public final DataAccess goalDao() {
        if (this.goalDao != null) {
            return this.goalDao;
        }
        synchronized (this) {
            if (this.goalDao == null) {
                // Built the same way as the progress-entry holder, with its own inserter.
                DataAccess dataAccess = new DataAccess();
                dataAccess.database = this;
                dataAccess.inserter = new EntityInserter(6);
                this.goalDao = dataAccess;
            }
        }
        return this.goalDao;
    }
}

/*
 * Gives coroutine and Flow access to a GoalEntity kept in the goals table of the app database. The
 * read and the write each pass a callback object to ViewFinder.runQuery. observeGoals builds a
 * Flow through ViewFinder.createFlow, tied to the goals table name. The remaining methods only
 * forward to these three.
 */
package app.data.food;

import app.entity.GoalEntity;
import com.application.data.database.AppDatabase_Impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class MealQueries {
    public final AppDatabase_Impl database;
    /**
     * The write hands this whole object to QueryLambda, so the inserter is reachable from there.
     */
    public final EntityInserter queries;

    public MealQueries(AppDatabase_Impl appDatabase_Impl) {
        this.database = appDatabase_Impl;
        this.queries = new EntityInserter(1);
    }

    public final Object getGoals(Continuation<? super GoalEntity> continuation) {
        return ViewFinder.runQuery(continuation, new DaoQueryFunction(1), this.database, true, false);
    }

    public final Flow<GoalEntity> observeGoals() {
        String[] strArr = {"goals"};
        DaoQueryFunction daoQueryFunction = new DaoQueryFunction(0);
        AppDatabase_Impl appDatabase_Impl = this.database;
        return ViewFinder.createFlow(appDatabase_Impl, strArr, daoQueryFunction);
    }

    public final Object insertMeal(GoalEntity goalEntity, Continuation<? super Unit> continuation) {
        // The write passes the two flags the opposite way round from the read: false, then true.
        return ViewFinder.runQuery(continuation, new QueryLambda(1, this, goalEntity), this.database, false, true);
    }

    // The names other callers use for the same three queries.
    public final Object getGoal(Continuation<? super GoalEntity> continuation) {
        return getGoals(continuation);
    }

    public final Flow<GoalEntity> observeGoal() {
        return observeGoals();
    }

    public final Flow<GoalEntity> observe() {
        return observeGoals();
    }

    public final Object upsert(GoalEntity goalEntity, Continuation<? super Unit> continuation) {
        return insertMeal(goalEntity, continuation);
    }

    public final Object insert(GoalEntity goalEntity, Continuation<? super Unit> continuation) {
        return insertMeal(goalEntity, continuation);
    }
}

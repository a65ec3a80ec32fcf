package app.data.food;

import app.entity.GoalEntity;
import com.application.data.database.AppDatabase_Impl;

public final class MealQueries {
    public final AppDatabase_Impl database;
    public final EntityInserter queries;

    public MealQueries(AppDatabase_Impl appDatabase_Impl) {
        this.database = appDatabase_Impl;
        this.queries = new EntityInserter(1);
    }

    /**
     * The read passes true,false to runQuery and the insert passes false,true. Keep each call's
     * pair as it is.
     */
    public final Object getGoals(d2.i continuation) {
        return ViewFinder.runQuery(continuation, new DaoQueryFunction(1), this.database, true, false);
    }

    /**
     * The flow is tied to the tables named here. A query reading other tables would need them in
     * this list.
     */
    public final v0.j_2 observeGoals() {
        String[] strArr = {"goals"};
        DaoQueryFunction daoQueryFunction = new DaoQueryFunction(0);
        AppDatabase_Impl appDatabase_Impl = this.database;
        return ViewFinder.createFlow(appDatabase_Impl, strArr, daoQueryFunction);
    }

    public final Object insertMeal(GoalEntity goalEntity, d2.i continuation) {
        return ViewFinder.runQuery(continuation, new QueryLambda(1, this, goalEntity), this.database, false, true);
    }
}

package app.data.food;

import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

/**
 * Static helpers that the DAOs and the screens share: each runs one block of SQL through Room.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    /**
     * Runs block on a connection of database and returns its result to the suspended caller.
     */
    public static Object runQuery(Continuation continuation, Function1 block, RoomDatabase database, boolean isReadOnly, boolean inTransaction) {
        return DBUtil.performSuspending(database, isReadOnly, inTransaction, block, continuation);
    }

    public static Object execute(Function1 block, RoomDatabase database, boolean isReadOnly, boolean inTransaction, Continuation continuation) {
        return DBUtil.performSuspending(database, isReadOnly, inTransaction, block, continuation);
    }

    public static Object runOnDatabase(Function1 block, RoomDatabase database, boolean isReadOnly, boolean inTransaction, Continuation continuation) {
        return DBUtil.performSuspending(database, isReadOnly, inTransaction, block, continuation);
    }

    /**
     * A flow that runs block again each time one of tables changes.
     */
    public static Flow createFlow(RoomDatabase database, String[] tables, Function1 block) {
        return FlowUtil.createFlow(database, false, tables, block);
    }
}

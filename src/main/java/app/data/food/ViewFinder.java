package app.data.food;

import android.view.View;

import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.viewbinding.ViewBindings;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.ranges.RangesKt;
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

    /**
     * The descendant of root with the id, or null; the bindings look their views up through this.
     */
    public static View findChildViewById(int id, View root) {
        return ViewBindings.findChildViewById(root, id);
    }

    public static View find(int id, View root) {
        return ViewBindings.findChildViewById(root, id);
    }

    public static View findView(int id, View root) {
        return ViewBindings.findChildViewById(root, id);
    }

    /**
     * Rethrows the failure a resumed coroutine result carries.
     */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static int coerceIn(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }
}

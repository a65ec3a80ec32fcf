/*
 * A database callback that deletes every meal_entries row for one date and one meal id, run with
 * an SQLiteConnection and returning Unit.
 */
package app.data.food;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MealEntryDelete implements Function1 {
    public final String date;
    public final int mealId;

    public MealEntryDelete(String str, int i) {
        this.date = str;
        this.mealId = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mealId;
        String str = this.date;
        SQLiteStatement prepare = ((SQLiteConnection) obj).prepare("DELETE FROM meal_entries WHERE date = ? AND mealId = ?");
        try {
            // A null date is bound as SQL NULL, and date = NULL matches no row, so nothing is
            // deleted.
            if (str == null) {
                prepare.bindNull(1);
            } else {
                prepare.bindText(1, str);
            }
            prepare.bindLong(2, (long) i);
            prepare.step();
            prepare.close();
            return Unit.INSTANCE;
        } catch (Throwable th) {
            prepare.close();
            throw th;
        }
    }
}

/*
 * A database callback that sets eaten to 1 or 0 on every meal entry of one date whose meal has the
 * given type, then returns the number of changed rows as an Integer.
 */
package app.data.food;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

public final class MealEntryUpdate implements Function1 {
    public final String date;
    public final boolean eaten;
    public final String mealType;

    public MealEntryUpdate(String str, String str2, boolean z) {
        this.eaten = z;
        this.date = str;
        this.mealType = str2;
    }

    @Override
    public final Object invoke(Object obj) {
        Integer changedRowCount;
        boolean z = this.eaten;
        String str = this.date;
        String str2 = this.mealType;
        SQLiteConnection sQLiteConnection = (SQLiteConnection) obj;
        SQLiteStatement prepare = sQLiteConnection.prepare("\n        UPDATE meal_entries\n        SET eaten = ?\n        WHERE date = ?\n          AND mealId IN (SELECT id FROM meals WHERE type = ?)\n    ");
        try {
            prepare.bindLong(1, z ? 1L : 0L);
            prepare.bindText(2, str);
            // A null type binds NULL, so the subquery finds no meals and the count is 0.
            if (str2 == null) {
                prepare.bindNull(3);
            } else {
                prepare.bindText(3, str2);
            }
            prepare.step();
            // The count is read after step and before close, so it covers this statement; two
            // matching breakfast entries on the date give 2.
            changedRowCount = SQLiteConnectionUtil.getTotalChangedRows(sQLiteConnection);
            prepare.close();
            return changedRowCount;
        } catch (Throwable th) {
            prepare.close();
            throw th;
        }
    }
}

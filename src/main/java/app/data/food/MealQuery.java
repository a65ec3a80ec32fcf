/*
 * A database callback over an SQLiteConnection whose kind picks the statement. Kind 0 loads the
 * meals row with the given id as a MealEntity, or null when there is none. Any other kind deletes
 * the meal_entries row with that id and returns Unit. In both cases the statement is closed in
 * finally.
 */
package app.data.food;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.entity.MealEntity;

public final class MealQuery implements Function1 {
    public final int id;
    public final int kind;

    public MealQuery(int i, int i2) {
        this.kind = i2;
        this.id = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        int i2 = this.id;
        switch (i) {
            case 0:
                SQLiteConnection sQLiteConnection2 = (SQLiteConnection) obj;
                SQLiteStatement prepare2 = sQLiteConnection2.prepare("SELECT * FROM meals WHERE id = ?");
                try {
                    prepare2.bindLong(1, (long) i2);
                    // Columns are looked up by name, so their order in the table does not matter;
                    // a missing column throws before any row is read.
                    int columnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "id");
                    int columnIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "name");
                    int columnIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "calories");
                    int columnIndex4 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "protein");
                    int columnIndex5 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "fat");
                    int columnIndex6 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "carbs");
                    int columnIndex7 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "type");
                    int columnIndex8 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "ingredients");
                    int columnIndex9 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "icon");
                    MealEntity mealEntity = null;
                    // Only the first row is read. NULL text columns become null, while integer
                    // columns are read as long and cast to int, so a NULL number reads as 0 and a
                    // value beyond the int range loses its high bits.
                    if (prepare2.step()) {
                        mealEntity = new MealEntity((int) prepare2.getLong(columnIndex), prepare2.isNull(columnIndex2) ? null : prepare2.getText(columnIndex2), (int) prepare2.getLong(columnIndex3), (int) prepare2.getLong(columnIndex4), (int) prepare2.getLong(columnIndex5), (int) prepare2.getLong(columnIndex6), prepare2.isNull(columnIndex7) ? null : prepare2.getText(columnIndex7), prepare2.isNull(columnIndex8) ? null : prepare2.getText(columnIndex8), prepare2.isNull(columnIndex9) ? null : prepare2.getText(columnIndex9));
                    }
                    return mealEntity;
                } finally {
                    prepare2.close();
                }
            default:
                SQLiteConnection sQLiteConnection = (SQLiteConnection) obj;
                SQLiteStatement prepare = sQLiteConnection.prepare("DELETE FROM meal_entries WHERE id = ?");
                try {
                    // An id with no matching row deletes nothing and still returns Unit.
                    prepare.bindLong(1, (long) i2);
                    prepare.step();
                    return Unit.INSTANCE;
                } finally {
                    prepare.close();
                }
        }
    }
}

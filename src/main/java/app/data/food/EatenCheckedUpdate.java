/*
 * A database callback that sets one boolean column on a single row chosen by id. Kind 0 writes
 * meal_entries.eaten, and any other kind writes shopping_items.checked. It is invoked with an
 * SQLiteConnection, stores the flag as 1 or 0, and returns Unit.
 */
package app.data.food;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EatenCheckedUpdate implements Function1 {
    public final boolean flag;
    public final int id;
    public final int kind;

    public EatenCheckedUpdate(int i, int i2, boolean z) {
        this.kind = i2;
        this.flag = z;
        this.id = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        boolean z = this.flag;
        int i2 = this.id;
        switch (i) {
            case 0:
                SQLiteConnection sQLiteConnection = (SQLiteConnection) obj;
                SQLiteStatement prepare = sQLiteConnection.prepare("UPDATE meal_entries SET eaten = ? WHERE id = ?");
                try {
                    // The finally block closes the statement even when step throws; an id that
                    // matches no row changes nothing.
                    prepare.bindLong(1, z ? 1L : 0L);
                    prepare.bindLong(2, (long) i2);
                    prepare.step();
                } finally {
                    prepare.close();
                }
                break;
            default:
                SQLiteConnection sQLiteConnection2 = (SQLiteConnection) obj;
                SQLiteStatement prepare2 = sQLiteConnection2.prepare("UPDATE shopping_items SET checked = ? WHERE id = ?");
                try {
                    prepare2.bindLong(1, z ? 1L : 0L);
                    prepare2.bindLong(2, (long) i2);
                    prepare2.step();
                } finally {
                    prepare2.close();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}

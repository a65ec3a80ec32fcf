package app.data.food;

public final class MealEntryUpdate implements l2.c_2 {
    public final String date;
    public final boolean eaten;
    public final String mealType;

    public MealEntryUpdate(String str, String str2, boolean z) {
        this.eaten = z;
        this.date = str;
        this.mealType = str2;
    }

    @Override // l2.c_2
    public final Object invoke(Object obj) {
        Integer changedRowCount;
        boolean z = this.eaten;
        String str = this.date;
        String str2 = this.mealType;
        C0.a_2 sQLiteConnection = (C0.a_2) obj;
        // Updates every entry on the date whose meal has the given type.
        C0.c_2 prepare = sQLiteConnection.V("\n        UPDATE meal_entries\n        SET eaten = ?\n        WHERE date = ?\n          AND mealId IN (SELECT id FROM meals WHERE type = ?)\n    ");
        try {
            prepare.b(1, z ? 1L : 0L);
            prepare.t(2, str);
            // A null type binds NULL. "type = NULL" never matches in SQL, so no row changes.
            if (str2 == null) {
                prepare.d(3);
            } else {
                prepare.t(3, str2);
            }
            prepare.R();
            // The changed-row count is read on the same connection before the statement is closed.
            changedRowCount = n2.a_2.I(sQLiteConnection);
            prepare.close();
            return changedRowCount;
        } catch (Throwable th) {
            prepare.close();
            throw th;
        }
    }
}

package app.data.food;

public final class MealEntryDelete implements l2.c_2 {
    public final String date;
    public final int mealId;

    public MealEntryDelete(String str, int i) {
        this.date = str;
        this.mealId = i;
    }

    /**
     * Deletes every entry of this meal on the date.
     */
    @Override // l2.c_2
    public final Object invoke(Object obj) {
        int i = this.mealId;
        String str = this.date;
        C0.c_2 prepare = ((C0.a_2) obj).V("DELETE FROM meal_entries WHERE date = ? AND mealId = ?");
        try {
            // A null date binds NULL, which matches no row, so nothing is deleted.
            if (str == null) {
                prepare.d(1);
            } else {
                prepare.t(1, str);
            }
            prepare.b(2, (long) i);
            prepare.R();
            prepare.close();
            return X1.o_2.a;
        } catch (Throwable th) {
            prepare.close();
            throw th;
        }
    }
}

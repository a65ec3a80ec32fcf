package app.data.food;

import app.entity.MealEntity;

public final class MealQuery implements l2.c_2 {
    public final int id;
    public final int kind;

    public MealQuery(int i, int i2) {
        this.kind = i2;
        this.id = i;
    }

    /**
     * Kind 0 loads one meal by id. Any other kind deletes the meal entry with that id.
     */
    @Override // l2.c_2
    public final Object invoke(Object obj) {
        int i = this.kind;
        int i2 = this.id;
        switch (i) {
            case 0:
                C0.a_2 sQLiteConnection2 = (C0.a_2) obj;
                C0.c_2 prepare2 = sQLiteConnection2.V("SELECT * FROM meals WHERE id = ?");
                try {
                    prepare2.b(1, (long) i2);
                    // Columns are found by name, so the table's column order does not matter.
                    int columnIndex = H2.b_2.v(prepare2, "id");
                    int columnIndex2 = H2.b_2.v(prepare2, "name");
                    int columnIndex3 = H2.b_2.v(prepare2, "calories");
                    int columnIndex4 = H2.b_2.v(prepare2, "protein");
                    int columnIndex5 = H2.b_2.v(prepare2, "fat");
                    int columnIndex6 = H2.b_2.v(prepare2, "carbs");
                    int columnIndex7 = H2.b_2.v(prepare2, "type");
                    int columnIndex8 = H2.b_2.v(prepare2, "ingredients");
                    int columnIndex9 = H2.b_2.v(prepare2, "icon");
                    MealEntity mealEntity = null;
                    if (prepare2.R()) {
                        // Text columns may be null; numeric ones are read as long and cast to int,
                        // wrapping beyond int range. No row returns null.
                        mealEntity = new MealEntity((int) prepare2.getLong(columnIndex), prepare2.isNull(columnIndex2) ? null : prepare2.F(columnIndex2), (int) prepare2.getLong(columnIndex3), (int) prepare2.getLong(columnIndex4), (int) prepare2.getLong(columnIndex5), (int) prepare2.getLong(columnIndex6), prepare2.isNull(columnIndex7) ? null : prepare2.F(columnIndex7), prepare2.isNull(columnIndex8) ? null : prepare2.F(columnIndex8), prepare2.isNull(columnIndex9) ? null : prepare2.F(columnIndex9));
                    }
                    return mealEntity;
                } finally {
                    prepare2.close();
                }
            default:
                C0.a_2 sQLiteConnection = (C0.a_2) obj;
                C0.c_2 prepare = sQLiteConnection.V("DELETE FROM meal_entries WHERE id = ?");
                try {
                    prepare.b(1, (long) i2);
                    // Deleting an id that matches no row is not an error; the same result is
                    // returned either way.
                    prepare.R();
                    return X1.o_2.a;
                } finally {
                    prepare.close();
                }
        }
    }
}

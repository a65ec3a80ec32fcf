package app.data.food;

public final class EatenCheckedUpdate implements l2.c_2 {
    public final boolean flag;
    public final int id;
    public final int kind;

    public EatenCheckedUpdate(int i, int i2, boolean z) {
        this.kind = i2;
        this.flag = z;
        this.id = i;
    }

    /**
     * Kind 0 sets eaten on a meal entry; any other kind sets checked on a shopping item.
     */
    @Override // l2.c_2
    public final Object invoke(Object obj) {
        int i = this.kind;
        boolean z = this.flag;
        int i2 = this.id;
        switch (i) {
            case 0:
                C0.a_2 sQLiteConnection = (C0.a_2) obj;
                C0.c_2 prepare = sQLiteConnection.V("UPDATE meal_entries SET eaten = ? WHERE id = ?");
                try {
                    // The flag is stored as 1 or 0. Parameter indexes start at 1.
                    prepare.b(1, z ? 1L : 0L);
                    prepare.b(2, (long) i2);
                    prepare.R();
                } finally {
                    prepare.close();
                }
                break;
            default:
                C0.a_2 sQLiteConnection2 = (C0.a_2) obj;
                C0.c_2 prepare2 = sQLiteConnection2.V("UPDATE shopping_items SET checked = ? WHERE id = ?");
                try {
                    prepare2.b(1, z ? 1L : 0L);
                    prepare2.b(2, (long) i2);
                    prepare2.R();
                } finally {
                    prepare2.close();
                }
                break;
        }
        // The result is the same whether or not a row matched the id.
        return X1.o_2.a;
    }
}

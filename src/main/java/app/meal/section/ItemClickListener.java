/*
 * Forwards a click on a category summary to its MealSelection's callback with that summary's
 * category; both kinds behave the same.
 */
package app.meal.section;

import android.view.View;

/**
 * Passes the clicked item's category to the selection's callback.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final MealSelection this$0;
    public final MealCategorySummary $item;

    public ItemClickListener(MealSelection ms, MealCategorySummary item, int id) {
        this.kind = id;
        this.this$0 = ms;
        this.$item = item;
    }

    @Override
    public final void onClick(View view) {
        // The selection's callback must hold a DayDetailsCallback, otherwise the cast throws
        // ClassCastException on click.
        switch(this.kind) {
            case 0:
                ((DayDetailsCallback) this.this$0.callback).invoke(this.$item.category);
                return;
            default:
                ((DayDetailsCallback) this.this$0.callback).invoke(this.$item.category);

        }
    }
}

/*
 * Click handler that MealAdapter creates for each bound meal, using kind 0 for the card and kind 1
 * for its container; either kind passes the meal's type to the adapter's onItemClick callback.
 */
package app.home;

import android.view.View;

public final class MealClickListener implements View.OnClickListener {
    public final MealAdapter adapter;
    public final MealCardUi meal;
    public final int kind;

    public MealClickListener(final MealAdapter adapter, final MealCardUi meal, final int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.meal = meal;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                adapter.onItemClick.invoke(meal.type);
                return;
            default:
                adapter.onItemClick.invoke(meal.type);
                return;
        }
    }
}

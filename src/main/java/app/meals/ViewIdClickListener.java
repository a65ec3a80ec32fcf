/*
 * Click listener that sends the clicked view's id to one of a MealSelection's two callbacks:
 * onSelect for kind 0, onSecondarySelect otherwise.
 */
package app.meals;

import android.view.View;

import app.meal.section.MealSelection;

public final class ViewIdClickListener implements View.OnClickListener {
    public final MealSelection holder;
    public final int kind;

    public ViewIdClickListener(final MealSelection holder, final int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Each callback is cast to MealDetailIdCallback, so storing another callback type there
        // makes the click throw ClassCastException.
        switch (kind) {
            case 0:
                ((MealDetailIdCallback) holder.onSelect).invoke(v.getId());
                return;
            default:
                ((MealDetailIdCallback) holder.onSecondarySelect).invoke(v.getId());
                return;
        }
    }
}

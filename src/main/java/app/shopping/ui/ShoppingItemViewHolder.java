/*
 * Recycler view holder for a shopping item row. Its item view is the binding's firstView cast to
 * LinearLayout, and the binding is kept for later access.
 */
package app.shopping.ui;

import android.widget.LinearLayout;

import app.data.food.MealEntryDao;

import app.recycler.ViewHolder;

public final class ShoppingItemViewHolder extends ViewHolder {
    public final MealEntryDao binding;

    public ShoppingItemViewHolder(MealEntryDao mealEntryDao) {
        super((LinearLayout) mealEntryDao.firstView);
        this.binding = mealEntryDao;
    }
}

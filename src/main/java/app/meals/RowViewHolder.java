/*
 * Recycler view holder for checkable rows that wraps a DataAccess binding and uses its container
 * as the item view.
 */
package app.meals;

import app.data.food.DataAccess;
import app.recycler.ViewHolder;

public final class RowViewHolder extends ViewHolder {
    public final DataAccess binding;

    public RowViewHolder(DataAccess binding) {
        super(binding.container);
        this.binding = binding;
    }
}

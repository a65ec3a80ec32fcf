package app.meals;

import app.data.food.DataAccess;
import app.recycler.MapKey;

/**
 * Holder whose item view is the binding's container row.
 */
public final class RowViewHolder extends MapKey {
    public final DataAccess binding;

    public RowViewHolder(DataAccess binding) {
        super(binding.container);
        this.binding = binding;
    }
}

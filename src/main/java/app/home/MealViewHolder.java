/*
 * Recycler view holder that wraps a MealItemBinding and passes its root card view to the base
 * ViewHolder as the item view.
 */
package app.home;

import app.databinding.MealItemBinding;
import app.recycler.ViewHolder;

public final class MealViewHolder extends ViewHolder {
    public final MealItemBinding binding;

    public MealViewHolder(MealItemBinding binding) {
        super(binding.card);
        this.binding = binding;
    }
}

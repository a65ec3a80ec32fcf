/*
 * Recycler view holder that keeps a MealItemBinding and uses the binding's card as the item view
 * given to the base ViewHolder.
 */
package app.meals;


import app.databinding.MealItemBinding;
import app.recycler.ViewHolder;

public final class CardViewHolder extends ViewHolder {
    public final MealItemBinding binding;

    public CardViewHolder(MealItemBinding binding) {
        super(binding.card);
        this.binding = binding;
    }
}

package app.meals;


import app.databinding.MealItemBinding;
import app.recycler.MapKey;

public final class CardViewHolder extends MapKey {
    public final MealItemBinding binding;

    public CardViewHolder(MealItemBinding binding) {
        super(binding.card);
        this.binding = binding;
    }
}

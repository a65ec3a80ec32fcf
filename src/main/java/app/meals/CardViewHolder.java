package app.meals;

import androidx.cardview.widget.CardView;

import app.databinding.MealItemBinding;
import app.recycler.MapKey;

public final class CardViewHolder extends MapKey {
    public final MealItemBinding binding;

    public CardViewHolder(MealItemBinding binding) {
        super((CardView) binding.icon);
        this.binding = binding;
    }
}

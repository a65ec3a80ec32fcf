package app.meal.section;

import androidx.cardview.widget.CardView;

import app.databinding.FoodItemBinding;

import s0.b0_2;

/**
 * Holds the item binding, whose root CardView becomes the holder's view.
 */
public final class FoodViewHolder extends b0_2 {
   public final FoodItemBinding binding;

   public FoodViewHolder(final FoodItemBinding binding) {
      super((CardView) binding.root);
      this.binding = binding;
   }
}

/*
 * Keeps one row's FoodItemBinding so binds reuse its views; the binding's root becomes the
 * holder's view.
 */
package app.meal.section;

import app.databinding.FoodItemBinding;

import app.recycler.ViewHolder;

public final class FoodViewHolder extends ViewHolder {
   public final FoodItemBinding binding;

   public FoodViewHolder(final FoodItemBinding binding) {
      super(binding.root);
      this.binding = binding;
   }
}

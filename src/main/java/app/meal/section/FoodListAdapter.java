/*
 * Feeds a recycler list from the mutable items list, one row per MealItem, and the list's size is
 * the item count. onCreateViewHolder inflates a row, looks up eight child views in a fixed order
 * and wraps them in a FoodItemBinding held by a FoodViewHolder, throwing if any view is absent.
 * onBindViewHolder writes the item's title, nutrient texts, image and checked state into those
 * views and attaches fresh listeners that capture this adapter and the item. The selectable flag,
 * fixed at construction, applies to every row's checkbox alike.
 */
package app.meal.section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;

import app.data.food.ViewFinder;
import app.databinding.FoodItemBinding;
import app.food.selection.SelectionHandler;

import app.recycler.ViewHolder;
import app.recycler.RecyclerAdapter;
import kotlin.text.StringsKt;

/**
 * List adapter showing meal items with their nutrients, image and checked state.
 */
public final class FoodListAdapter extends RecyclerAdapter {
   /**
    * When false, every row's checkbox is disabled and drawn at half opacity.
    */
   public final boolean selectable;
   public final FragmentActionLambda itemListener;
   public final SelectionHandler selectionHandler;
   /**
    * Starts empty and is the only data source for getItemCount and onBindViewHolder, so a bound
    * position must be below its size.
    */
   public final ArrayList<MealItem> items;

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   public FoodListAdapter(final boolean selectable, final FragmentActionLambda itemListener, final SelectionHandler selectionHandler) {
      super();
      this.selectable = selectable;
      this.itemListener = itemListener;
      this.selectionHandler = selectionHandler;
      this.items = new ArrayList();
   }

   @Override
   public final ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
      // Passing false leaves attaching the row to the list, while parent still supplies the layout
      // parameters.
      final View view = LayoutInflater.from(parent.getContext()).inflate(2131427406, parent, false);
      // Id of the first view that could not be found
      int missingId = 2131230844;
      // Each lookup runs only if the one before succeeded, and missingId moves to the next id just
      // before each lookup, so a null result leaves it naming the view that failed; each cast
      // assumes the found view has that type.
      final ImageButton button = (ImageButton) ViewFinder.findView(2131230844, view);
      if (button != null) {
         missingId = 2131230875;
         final CheckBox checkBox = (CheckBox) ViewFinder.findView(2131230875, view);
         if (checkBox != null) {
            missingId = 2131231028;
            final ImageView image = (ImageView) ViewFinder.findView(2131231028, view);
            if (image != null) {
               missingId = 2131231334;
               final TextView title = (TextView) ViewFinder.findView(2131231334, view);
               if (title != null) {
                  missingId = 2131231348;
                  final TextView kcal = (TextView) ViewFinder.findView(2131231348, view);
                  if (kcal != null) {
                     missingId = 2131231354;
                     final TextView protein = (TextView) ViewFinder.findView(2131231354, view);
                     if (protein != null) {
                        missingId = 2131231360;
                        final TextView fat = (TextView) ViewFinder.findView(2131231360, view);
                        if (fat != null) {
                           missingId = 2131231375;
                           final TextView carbs = (TextView) ViewFinder.findView(2131231375, view);
                           if (carbs != null) {
                              // The inflated root must itself be a CardView or this cast throws.
                              final FoodItemBinding binding = new FoodItemBinding((CardView) view, button, checkBox, image, title, kcal, protein, fat, carbs);
                              return new FoodViewHolder(binding);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      final String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final void onBindViewHolder(final ViewHolder holder, final int position) {
      // The cast holds only for holders made by onCreateViewHolder above.
      final FoodViewHolder viewHolder = (FoodViewHolder) holder;
      final MealItem item = this.items.get(position);
      final FoodItemBinding binding = viewHolder.binding;
      final TextView title = binding.title;
      final CheckBox checkBox = binding.checkBox;
      title.setText(item.title);
      // Values are shown as given with fixed units, e.g. kcal 250 becomes "250 kcal" and protein
      // 12 becomes "P: 12 g".
      binding.kcal.setText(item.kcal + " kcal");
      binding.protein.setText("P: " + item.protein + " g");
      binding.fat.setText("F: " + item.fat + " g");
      binding.carbs.setText("C: " + item.carbs + " g");
      final ImageView image = binding.image;
      final String imageName = item.imageName;
      final Context context = image.getContext();
      int resourceId;
      // A null or blank name skips the lookup, and getIdentifier also yields 0 when no drawable of
      // that name exists in this package, so both cases reach the fixed fallback below.
      if (imageName != null && !StringsKt.isBlank(imageName)) {
         resourceId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
      } else {
         resourceId = 0;
      }

      if (resourceId != 0) {
         image.setImageResource(resourceId);
      } else {
         image.setImageResource(2131165552);
      }

      // Detaching the old listener first stops setChecked on a recycled row from reporting the new
      // item's state to the listener of the previous item.
      checkBox.setOnCheckedChangeListener(null);
      checkBox.setChecked(item.checked);
      final boolean enabled = this.selectable;
      checkBox.setEnabled(enabled);
      float alpha;
      if (enabled) {
         alpha = 1.0F;
      } else {
         alpha = 0.5F;
      }

      checkBox.setAlpha(alpha);
      // A new listener per bind captures the item now shown, so a recycled row does not act on the
      // item it showed before.
      checkBox.setOnCheckedChangeListener(new CheckChangeListener(1, this, item));
      binding.button.setOnClickListener(new DayStepClickListener(2, this, item));
   }
}

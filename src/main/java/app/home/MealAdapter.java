/*
 * Displays meal cards in a recycler list. Callers fill items with MealCardUi values,
 * onCreateViewHolder inflates meal_item and wraps its views in a MealViewHolder, and
 * onBindViewHolder writes each meal's type, calories, icon and divider state into that binding.
 * Taps on the card or its inner container go through MealClickListener, which hands the meal's
 * type to the MealClickCallback given at construction.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.application.R;

import java.util.ArrayList;

import app.callbacks.MealClickCallback;
import app.data.food.ViewFinder;
import app.databinding.MealItemBinding;
import app.recycler.ViewHolder;
import app.recycler.RecyclerAdapter;

public final class MealAdapter extends RecyclerAdapter {
    public final MealClickCallback onItemClick;
    /**
     * Raw list read by position at bind time; every element must be a MealCardUi, or the cast in
     * onBindViewHolder throws ClassCastException.
     */
    public final ArrayList items = new ArrayList();

    public MealAdapter(MealClickCallback onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MealViewHolder mealHolder = (MealViewHolder) holder;
        MealCardUi item = (MealCardUi) items.get(position);
        MealItemBinding b = mealHolder.binding;
        b.title.setText(item.type);
        // Calories get a unit suffix, so 420 is shown as "420 kcal".
        b.calories.setText(item.calories + " kcal");
        // Icon drawable for the meal type, with a fallback for unknown types.
        int iconRes;
        // Switching on a String throws NullPointerException if type is null; any other unmatched
        // string, such as "Brunch", gets the placeholder icon.
        switch (item.type) {
            case "PostWorkout":
                iconRes = R.drawable.ic_meal_post_workout;
                break;
            case "Lunch":
                iconRes = R.drawable.ic_meal_lunch;
                break;
            case "Snack":
                iconRes = R.drawable.ic_meal_snack;
                break;
            case "Breakfast":
                iconRes = R.drawable.ic_meal_breakfast;
                break;
            case "Dinner":
                iconRes = R.drawable.ic_meal_dinner;
                break;
            default:
                iconRes = R.drawable.ic_placeholder_meal;
                break;
        }
        b.icon.setImageResource(iconRes);
        // The divider shows only while the meal is not eaten.
        b.divider.setVisibility(item.eaten ? View.GONE : View.VISIBLE);
        // Both the card and the container get a listener; kinds 0 and 1 reach the same callback
        // with the meal's type.
        b.card.setOnClickListener(new MealClickListener(this, item, 0));
        b.container.setOnClickListener(new MealClickListener(this, item, 1));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.meal_item, parent, false);
        // id is updated before each lookup, so when a lookup returns null it still holds that
        // view's id and the exception names the first missing view.
        int id = R.id.container;
        LinearLayout container = (LinearLayout) ViewFinder.find(id, view);
        if (container != null) {
            id = R.id.icon;
            ImageView icon = (ImageView) ViewFinder.find(id, view);
            if (icon != null) {
                id = R.id.divider;
                View divider = ViewFinder.find(id, view);
                if (divider != null) {
                    id = R.id.title;
                    TextView title = (TextView) ViewFinder.find(id, view);
                    if (title != null) {
                        id = R.id.calories;
                        TextView calories = (TextView) ViewFinder.find(id, view);
                        if (calories != null) {
                            // The root view is cast to CardView, so the layout's root must be a
                            // CardView.
                            MealItemBinding binding = new MealItemBinding((CardView) view, container, icon, divider, title, calories);
                            return new MealViewHolder(binding);
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

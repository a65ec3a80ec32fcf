/*
 * Holds the nine views of a food row in final fields, so the constructor sets each one once and
 * nothing reassigns them; the holder does no lookup of its own.
 */
package app.databinding;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * The views of one food row (layout item_food).
 */
public final class FoodItemBinding {
    public final CardView root;
    public final ImageButton button;
    public final CheckBox checkBox;
    public final ImageView image;
    public final TextView title;
    public final TextView kcal;
    public final TextView protein;
    public final TextView fat;
    public final TextView carbs;

    /**
     * Five TextView parameters in a row share one type, so the compiler will not catch a swapped
     * title, kcal, protein, fat or carbs argument.
     */
    public FoodItemBinding(CardView root, ImageButton button, CheckBox checkBox, ImageView image, TextView title, TextView kcal, TextView protein, TextView fat, TextView carbs) {
        this.root = root;
        this.button = button;
        this.checkBox = checkBox;
        this.image = image;
        this.title = title;
        this.kcal = kcal;
        this.protein = protein;
        this.fat = fat;
        this.carbs = carbs;
    }
}

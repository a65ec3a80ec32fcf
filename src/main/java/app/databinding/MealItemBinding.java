/*
 * Holds the six views of a meal card in final fields that only the constructor sets; it never
 * looks views up itself.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * The views of one meal card (layout meal_item).
 */
public final class MealItemBinding {
    public final CardView card;
    public final LinearLayout container;
    public final ImageView icon;
    public final View divider;
    public final TextView title;
    public final TextView calories;

    /**
     * divider takes any View, and title and calories share a type, so the compiler catches neither
     * a wrong divider nor a swap of those two.
     */
    public MealItemBinding(CardView card, LinearLayout container, ImageView icon, View divider, TextView title, TextView calories) {
        this.card = card;
        this.container = container;
        this.icon = icon;
        this.divider = divider;
        this.title = title;
        this.calories = calories;
    }
}

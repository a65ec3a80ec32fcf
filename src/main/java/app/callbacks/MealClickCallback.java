/*
 * Lets a meal card report a tap as its meal type string.
 */
package app.callbacks;

/**
 * Receives the meal type of a tapped meal card.
 */
public interface MealClickCallback {
    void invoke(String mealType);
}

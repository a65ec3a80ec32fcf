/*
 * Empty abstract ViewModel subclass that adds no state or behavior of its own.
 */
package app.meals;

import androidx.lifecycle.ViewModel;

public abstract class MealViewModelBase extends ViewModel {
}

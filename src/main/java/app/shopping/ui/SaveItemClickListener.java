/*
 * Reads the add-item form and saves it. The name, description and selected category are each
 * replaced by an empty string when null. A blank name shows a toast and leaves the dialog open.
 * Otherwise a MealPlanSuspendLambda is started in the view model's scope with the category, name
 * and description, and the dialog is dismissed.
 */
package app.shopping.ui;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.lifecycle.ViewModelKt;

import com.application.ui.shopping.ShoppingListFragment;

import app.data.food.MealEntryDao;
import app.meal.section.MealPlanSuspendLambda;

import app.coroutines.CoroutineLaunchKt;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.text.StringsKt;

public final class SaveItemClickListener implements View.OnClickListener {
    public final MealEntryDao binding;
    public final ShoppingListFragment fragment;
    public final BottomSheetDialog dialog;

    public SaveItemClickListener(MealEntryDao mealEntryDao, ShoppingListFragment shoppingListFragment, BottomSheetDialog bottomSheetDialog) {
        this.binding = mealEntryDao;
        this.fragment = shoppingListFragment;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        MealEntryDao binding = this.binding;
        Editable nameText = ((EditText) binding.secondView).getText();
        String value;
        if (nameText != null) {
            value = nameText.toString();
        } else {
            value = null;
        }
        if (value == null) {
            value = "";
        }
        Editable descriptionText = ((EditText) binding.thirdView).getText();
        String description;
        if (descriptionText != null) {
            description = descriptionText.toString();
        } else {
            description = null;
        }
        String mealDescription = description == null ? "" : description;
        Object selectedItem = ((Spinner) binding.firstView).getSelectedItem();
        // No selection, or a selected item that is not a String, gives an empty category.
        String selectedCategory = selectedItem instanceof String ? (String) selectedItem : null;
        String category = selectedCategory == null ? "" : selectedCategory;
        // Blank means empty or whitespace only. For example, a name of "   " is refused and the
        // toast is shown.
        boolean blank = StringsKt.isBlank(value);
        ShoppingListFragment fragment = this.fragment;
        if (blank) {
            Toast.makeText(fragment.requireContext(), "Enter product name", 0).show();
            // Returning before dismiss keeps the dialog open, so the user can enter a name.
            return;
        }
        ShoppingListViewModel viewModel = fragment.getViewModel();
        // This repeats the blank check. At this point it always holds, because blank names
        // returned above.
        if (!StringsKt.isBlank(value)) {
            CoroutineLaunchKt.launch(ViewModelKt.getViewModelScope(viewModel), null, new MealPlanSuspendLambda(category, viewModel, value, mealDescription, null), 3);
        }
        // The dialog is dismissed right after the launch, without waiting for the coroutine to
        // finish.
        this.dialog.dismiss();
    }
}

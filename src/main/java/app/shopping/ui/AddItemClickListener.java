/*
 * One click listener that serves two actions, chosen by action. Action 0 starts a
 * SaveItemContinuation coroutine in the view model's scope. Any other value builds an add-item
 * bottom sheet. For that it inflates a layout, looks up four child views, fills the category
 * spinner from CategoryNames, and wires the add button to a SaveItemClickListener. The view
 * lookups stop at the first missing view and throw NullPointerException naming that view's
 * resource.
 */
package app.shopping.ui;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.lifecycle.ViewModelKt;

import com.application.ui.shopping.ShoppingListFragment;

import app.data.food.MealEntryDao;
import app.data.food.ViewFinder;

import app.coroutines.CoroutineLaunchKt;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class AddItemClickListener implements View.OnClickListener {
    public final int action;
    public final ShoppingListFragment fragment;

    public AddItemClickListener(ShoppingListFragment shoppingListFragment, int i) {
        this.action = i;
        this.fragment = shoppingListFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ShoppingListFragment shoppingListFragment = this.fragment;
                ShoppingListViewModel viewModel = shoppingListFragment.getViewModel();
                CoroutineLaunchKt.launch(ViewModelKt.getViewModelScope(viewModel), null, new SaveItemContinuation(viewModel, null, 0), 3);
                return;
            default:
                ShoppingListFragment shoppingListFragment2 = this.fragment;
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(shoppingListFragment2.requireContext());
                // The layout is inflated without attaching it to a parent, so its root can later
                // become the dialog's content view.
                View bottomSheetView = shoppingListFragment2.getLayoutInflater().inflate(2131427487, null, false);
                // Holds the id of the view that was looked up last, for the error message
                int i = 2131230839;
                Button addButton = (Button) ViewFinder.findChildViewById(2131230839, bottomSheetView);
                if (addButton != null) {
                    // The id is updated before each lookup, so a failed lookup reports the id that
                    // was actually missing.
                    i = 2131231034;
                    Spinner categorySpinner = (Spinner) ViewFinder.findChildViewById(2131231034, bottomSheetView);
                    if (categorySpinner != null) {
                        i = 2131231035;
                        EditText nameInput = (EditText) ViewFinder.findChildViewById(2131231035, bottomSheetView);
                        if (nameInput != null) {
                            i = 2131231036;
                            EditText detailsInput = (EditText) ViewFinder.findChildViewById(2131231036, bottomSheetView);
                            if (detailsInput != null) {
                                // Assumes the inflated layout's root is a LinearLayout. Any other
                                // root type would fail with ClassCastException here.
                                LinearLayout root = (LinearLayout) bottomSheetView;
                                // SaveItemClickListener later reads the spinner and both text
                                // fields from this binding.
                                MealEntryDao mealEntryDao = new MealEntryDao(root, addButton, categorySpinner, nameInput, detailsInput);
                                // The adapter is filled with CategoryNames.categories, so the
                                // spinner's selected item is a String. SaveItemClickListener
                                // relies on that cast when it reads the category.
                                ArrayAdapter arrayAdapter = new ArrayAdapter(shoppingListFragment2.requireContext(), 2131427490, 2131231287, CategoryNames.categories);
                                arrayAdapter.setDropDownViewResource(2131427488);
                                categorySpinner.setAdapter(arrayAdapter);
                                addButton.setOnClickListener(new SaveItemClickListener(mealEntryDao, shoppingListFragment2, bottomSheetDialog));
                                bottomSheetDialog.setContentView(root);
                                bottomSheetDialog.show();
                                return;
                            }
                        }
                    }
                }
                // Reached when any of the four lookups returns null.
                throw new NullPointerException("Missing required view with ID: ".concat(bottomSheetView.getResources().getResourceName(i)));
        }
    }
}

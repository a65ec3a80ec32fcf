/*
 * Shows the shopping list as a fixed sequence of category headers, each expandable to show its
 * items. Item state arrives from the view model's shoppingItems flow, is kept in shoppingItems,
 * and buildListItems turns it into headers and items for the adapter. Tapping a header toggles it
 * in selectedCategories and rebuilds from the last kept state without waiting for a new emission.
 * Deletion is handed to the view model.
 */
package com.application.ui.shopping

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ScreenBinding
import app.home.SpacingItemDecoration
import app.shopping.ui.AddItemClickListener
import app.shopping.ui.CategoryHeaderItem
import app.shopping.ui.ShoppingItemUi
import app.shopping.ui.ShoppingItemsAdapter
import app.shopping.ui.ShoppingListUiState
import app.shopping.ui.ShoppingListViewModel
import app.data.food.ViewFinder
import com.application.R
import kotlinx.coroutines.launch

class ShoppingListFragment : Fragment() {

    /**
     * The factory calls requireContext(), so the view model must first be accessed while the
     * fragment is attached.
     */
    val viewModel: ShoppingListViewModel by viewModels { ShoppingListViewModel.Factory(requireContext()) }

    private var _binding: ScreenBinding? = null
    internal val binding get() = _binding!!

    /**
     * Latest state from the view model, reused when a header tap rebuilds the list; starts as an
     * empty ShoppingListUiState.
     */
    var shoppingItems = ShoppingListUiState()

    /**
     * Names of expanded categories; held by the fragment instance, so it is kept when only the
     * view is recreated.
     */
    val selectedCategories = mutableSetOf<String>()

    val concatAdapter: ShoppingItemsAdapter = ShoppingItemsAdapter(
        { category: String ->
            if (!selectedCategories.remove(category)) {
                selectedCategories.add(category)
            }
            pendingItems = buildListItems(shoppingItems)
            concatAdapter.submitList(pendingItems)
        },
        { item: ShoppingItemUi ->
            viewModel.deleteItem(item.id)
        }
    )
    var pendingItems: List<Any> = emptyList()

    override fun onCreateView(
        i: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = i.inflate(R.layout.shopping_list, container, false)
        // Required children are looked up in turn; the first missing one is reported.
        var missingId = R.id.headerBack
        val headerBack = ViewFinder.findChildViewById(R.id.headerBack, view) as LinearLayout?
        if (headerBack != null) {
            missingId = R.id.addItem
            val addItem = ViewFinder.findChildViewById(R.id.addItem, view) as TextView?
            if (addItem != null) {
                missingId = R.id.headerLayout
                if (ViewFinder.findChildViewById(R.id.headerLayout, view) as LinearLayout? != null) {
                    missingId = R.id.emptyText
                    val emptyText = ViewFinder.findChildViewById(R.id.emptyText, view) as TextView?
                    if (emptyText != null) {
                        missingId = R.id.shoppingRecycler
                        val shoppingRecycler = ViewFinder.findChildViewById(R.id.shoppingRecycler, view) as RecyclerView?
                        if (shoppingRecycler != null) {
                            // The cast happens before the title check, so a root that is not a
                            // ConstraintLayout throws ClassCastException even when the title is
                            // missing.
                            val root = view as ConstraintLayout
                            missingId = R.id.screenTitle
                            if (ViewFinder.findChildViewById(R.id.screenTitle, view) as TextView? != null) {
                                _binding = ScreenBinding(root, headerBack, addItem, emptyText, shoppingRecycler)
                                return root
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the ID last checked when a lookup fails, for example addItem when
        // headerBack exists but addItem does not.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        viewModel.run {
            // Launched in the view model's scope, so these refreshes are not cancelled with the
            // view and run again each time the view is recreated; the two launches are separate,
            // so neither waits for the other.
            viewModelScope.launch {
                refreshItems()
            }
        }

        viewModel.run {
            viewModelScope.launch {
                refreshCategories()
            }
        }

        (binding.fourth as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = concatAdapter

            // Converts 10 dp to pixels, truncating: at density 2.75 this gives 27.5, stored as 27.
            val spacingPx = (10 * resources.displayMetrics.density).toInt()
            addItemDecoration(SpacingItemDecoration(spacingPx, 1))
        }

        (binding.first as LinearLayout).setOnClickListener(AddItemClickListener(this, 0))

        // Tied to the view lifecycle, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.shoppingItems.collect { items ->
                shoppingItems = items
                pendingItems = buildListItems(items)
                concatAdapter.submitList(pendingItems)
            }
        }

        (binding.second as TextView).setOnClickListener(AddItemClickListener(this, 1))

    }

    fun buildListItems(items: ShoppingListUiState): ArrayList<Any> {

        // Fixed header order; every header is emitted on each build, even when no item belongs to
        // it.
        val categories = listOf(
            "Meat & Fish" to R.drawable.ic_fish,
            "Vegetables & Fruits" to R.drawable.carrot,
            "Grains & Carbs" to R.drawable.grains_carbs,
            "Oils & Condiments" to R.drawable.salt,
            "Dairy & Eggs" to R.drawable.dairy,
            "Others" to R.drawable.others
        )

        // Blank categories are grouped as Others, and groupBy keeps input order within each group.
        // Items whose category matches none of the six names are never listed.
        val grouped = items.items.groupBy { item ->
            if (item.category.isBlank()) "Others" else item.category
        }

        val listItems = ArrayList<Any>()

        categories.forEach { (categoryName, icon) ->

            val isSelected = selectedCategories.contains(categoryName)

            listItems.add(
                CategoryHeaderItem(
                    name = categoryName,
                    icon = icon,
                    isSelected = isSelected
                )
            )

            if (isSelected) {
                // Example: items in Dairy & Eggs, a blank category and Snacks, with only Others
                // selected, give six headers plus the blank-category item after the Others header,
                // seven entries in all; that item keeps its blank category.
                grouped[categoryName].orEmpty().forEach { item ->
                    listItems.add(
                        ShoppingItemUi(
                            id = item.id,
                            name = item.name,
                            quantity = item.quantity,
                            category = item.category,
                            unit = item.unit
                        )
                    )
                }
            }
        }

        return listItems
    }

}

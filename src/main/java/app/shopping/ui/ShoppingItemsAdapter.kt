/*
 * Shows a flattened list of CategoryHeaderItem and ShoppingItemUi objects as two row types in a
 * RecyclerView. submitList replaces the whole backing list and redraws every row, so the caller
 * must rebuild the header-then-items order each time. Header taps hand the category name to
 * onCategoryClick. Check box changes go to FragmentActionLambda with the ShoppingListFragment that
 * holds the row, and delete taps hand the bound item to onDelete.
 */
package app.shopping.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.binding.CategoryBinding
import app.data.food.MealEntryDao
import app.meal.section.FragmentActionLambda
import app.recycler.ViewHolder
import app.recycler.RecyclerAdapter
import com.application.R
import com.application.ui.shopping.ShoppingListFragment

/**
 * The shopping list: category headers, each followed by its items while it is open. A header tap opens or
 * closes it, a row's box checks the item and its button deletes it.
 */
class ShoppingItemsAdapter(
    private val onCategoryClick: (String) -> Unit,
    private val onDelete: (ShoppingItemUi) -> Unit
) : RecyclerAdapter() {
    /**
     * Holds headers and items together; any other object gets view type 1 but is never bound.
     */
    val items = ArrayList<Any>()

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter; an
     * empty list shows no rows.
     */
    fun submitList(list: List<Any>) {
        items.clear()
        items.addAll(list)
        notifyChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * 0 means a header and 1 an item row; onCreateViewHolder picks the layout by the same numbers.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is CategoryHeaderItem) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            val root = inflater.inflate(R.layout.shopping_category_row, parent, false) as LinearLayout
            CategoryViewHolder(CategoryBinding(root, root.findViewById(R.id.categoryIcon), root.findViewById(R.id.categoryName), root.findViewById(R.id.categoryArrow)))
        } else {
            val row = inflater.inflate(R.layout.shopping_item_row, parent, false) as LinearLayout
            // Item views are kept in a MealEntryDao: the second view is the name, the third the
            // amount, the fourth the check box, and then the delete button; onBindViewHolder reads
            // them back in that order.
            ShoppingItemViewHolder(MealEntryDao(row, row.findViewById<TextView>(R.id.itemName), row.findViewById<TextView>(R.id.itemAmount),
                row.findViewById<CheckBox>(R.id.itemChecked), row.findViewById<ImageButton>(R.id.itemDelete)))
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Binding only happens when holder and item kinds agree, which holds while items does not
        // change between layout and bind.
        if (holder is CategoryViewHolder && item is CategoryHeaderItem) {
            holder.binding.icon.setImageResource(item.icon)
            holder.binding.name.text = item.name
            // ▲ marks an open category and ▼ a closed one.
            holder.binding.arrow.text = if (item.isSelected) "▲" else "▼"
            // Set anew on every bind, so a recycled header reports the category it shows now.
            holder.binding.root.setOnClickListener { onCategoryClick(item.name) }
        } else if (holder is ShoppingItemViewHolder && item is ShoppingItemUi) {
            (holder.binding.secondView as TextView).text = item.name
            (holder.binding.thirdView as TextView).text = item.amount
            val checkBox = holder.binding.fourthView as CheckBox
            // The old listener is removed first; otherwise setting isChecked on a recycled row
            // would report a change for the item it showed before.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = item.checked
            // Finds the ShoppingListFragment holding the box at the moment of the change and
            // passes it the item's id and new check state.
            checkBox.setOnCheckedChangeListener { box, checked ->
                FragmentActionLambda(2, FragmentManager.findFragment<ShoppingListFragment>(box)).invoke(item.id, checked)
            }
            // The !! throws if an item binding has no delete button.
            holder.binding.deleteButton!!.setOnClickListener { onDelete(item) }
        }
    }
}

package app.home

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.shopping.ui.CategoryHeaderItem
import app.shopping.ui.ShoppingItemsAdapter

/**
 * Type 0 puts the spacing on every side of each item; any other type puts it
 * above the section headers of the shopping list.
 */
internal class SpacingItemDecoration(private val spacing: Int, private val type: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Neighbouring items each add spacing, so the gap between two items is twice spacing.
        if (type == 0) { outRect.set(spacing, spacing, spacing, spacing) } else {
            val position = parent.getChildAdapterPosition(view)
            // A view with no adapter position (-1), and non-header rows, keep zero offsets.
            if (position != -1) { val adapter = parent.adapter as? ShoppingItemsAdapter; if (adapter != null && adapter.items.getOrNull(position) is CategoryHeaderItem) { outRect.top = spacing } }
        }
    }
}

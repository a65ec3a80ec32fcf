/*
 * Recycler view holder for a category row. Its item view is the binding's root cast to
 * LinearLayout, and the binding is kept for later access.
 */
package app.shopping.ui;

import android.widget.LinearLayout;

import app.binding.CategoryBinding;

import app.recycler.ViewHolder;

public final class CategoryViewHolder extends ViewHolder {
    public final CategoryBinding binding;

    public CategoryViewHolder(CategoryBinding categoryBinding) {
        super((LinearLayout) categoryBinding.root);
        this.binding = categoryBinding;
    }
}

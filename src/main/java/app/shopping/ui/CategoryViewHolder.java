package app.shopping.ui;

import android.widget.LinearLayout;

import app.binding.CategoryBinding;

import app.recycler.MapKey;

public final class CategoryViewHolder extends MapKey {
    public final CategoryBinding binding;

    public CategoryViewHolder(CategoryBinding categoryBinding) {
        // The binding's root must be a LinearLayout, or construction throws ClassCastException.
        super((LinearLayout) categoryBinding.root);
        this.binding = categoryBinding;
    }
}

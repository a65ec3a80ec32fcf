package app.shopping.ui;

import android.widget.LinearLayout;

import app.binding.CategoryBinding;

import s0.b0_2;

public final class CategoryViewHolder extends b0_2 {
    public final CategoryBinding binding;

    public CategoryViewHolder(CategoryBinding categoryBinding) {
        // The binding's root must be a LinearLayout, or construction throws ClassCastException.
        super((LinearLayout) categoryBinding.root);
        this.binding = categoryBinding;
    }
}

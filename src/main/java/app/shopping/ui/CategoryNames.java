/*
 * Fixed list of six category names that fills the add-item spinner and becomes each new item's
 * category.
 */
package app.shopping.ui;

import app.collections.ArrayUtils;

import java.util.List;

public abstract class CategoryNames {
    public static final List<String> categories = ArrayUtils.listOf(new String[]{"Meat & Fish", "Vegetables & Fruits", "Grains & Carbs",
            "Oils & Condiments", "Dairy & Eggs", "Others"});
}

package binding

import android.widget.Button
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/**
 * The views of the meal detail layout.
 */
class MealDetailBinding(
    val root: NestedScrollView,
    val secondButton: TextView,
    val firstButton: Button,
    val recyclerView: RecyclerView,
    val textCarbs: TextView,
    val textFat: TextView,
    val textKcal: TextView,
    val textProtein: TextView,
    val titleView: TextView,
    val textTotalKcal: TextView
)

package databinding

import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The views of the meal section layout.
 */
class MealSectionBinding(
    val root: LinearLayout,
    val forwardButton: TextView,
    val backButton: TextView,
    val recycler: RecyclerView,
    val caloriesProgress: ProgressBar,
    val proteinProgress: ProgressBar,
    val carbsProgress: ProgressBar,
    val caloriesText: TextView,
    val proteinText: TextView,
    val title: TextView,
    val carbsText: TextView,
    val timestampText: TextView
)

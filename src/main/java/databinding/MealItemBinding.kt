package databinding

import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The views of the day details layout.
 */
class MealItemBinding(
    val root: LinearLayout,
    val backButton: ImageButton,
    val previousButton: ImageButton,
    val nextButton: ImageButton,
    val closeButton: Button,
    val recycler: RecyclerView,
    val title: TextView
) {
    // The title shows the date.
    val dateText: TextView get() = title
}

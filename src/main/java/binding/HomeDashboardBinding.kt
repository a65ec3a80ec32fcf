package binding

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/**
 * The views of the home dashboard layout, in the order the fragment looks them up.
 */
class HomeDashboardBinding(
    val root: NestedScrollView,
    val button: Button,
    val imageButton: ImageButton,
    val button2: Button,
    val card1: CardView,
    val card2: CardView,
    val progressCarbs: ProgressBar,
    val progressFat: ProgressBar,
    val progressProtein: ProgressBar,
    val recyclerView: RecyclerView,
    val textCalories: TextView,
    val textCarbsValue: TextView,
    val dateText: TextView,
    val textFatValue: TextView,
    val textGoalTitle: TextView,
    val textProteinValue: TextView,
    val textTargetRange: TextView
) {
    // The meal cards are the whole meals section.
    val mealsSection: View get() = recyclerView
}

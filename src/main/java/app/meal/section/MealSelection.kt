/*
 * One RecyclerView adapter for two row kinds, fixed by the constructor: kind 0 binds
 * MealCategorySummary rows into meal_category_row, and kind 1 binds UiFood rows into item_food.
 * items holds both as Any and every bind casts to the kind's type, so the list must match the
 * constructor used, or binding throws ClassCastException. Kind 0 routes taps through
 * ItemClickListener and the checkbox through the toggle lambda. Kind 1 writes the meal id into
 * view ids, and ViewIdClickListener reads it back from the clicked view.
 */
package app.meal.section

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import app.meals.MealDetailIdCallback
import app.meals.UiFood
import app.meals.ViewIdClickListener
import app.recycler.ViewHolder
import app.recycler.RecyclerAdapter
import com.application.R

/**
 * Rows of two screens: the day details' meal types (MealCategorySummary; a tap opens the type, the box marks it
 * eaten) and the meal detail's items (UiFood; a tap and the remove button hand over the item's meal id).
 */
class MealSelection private constructor(
    private val kind: Int,
    @JvmField val callback: Any?,
    @JvmField val toggle: Any?,
    @JvmField val onSelect: Any?,
    @JvmField val onSecondarySelect: Any?
) : RecyclerAdapter() {
    /**
     * Kind 0; onSelect and onSecondarySelect stay null.
     */
    constructor(callback: DayDetailsCallback, toggle: FragmentActionLambda) : this(0, callback, toggle, null, null)

    /**
     * Kind 1; callback and toggle stay null.
     */
    constructor(onSelect: MealDetailIdCallback, onSecondarySelect: MealDetailIdCallback) : this(1, null, null, onSelect, onSecondarySelect)

    /**
     * Filled by callers; every element must be the type that the kind casts to.
     */
    @JvmField
    val items = ArrayList<Any>()

    override fun getItemCount(): Int = items.size

    /**
     * The layout follows kind, not viewType, since every row of one adapter has the same kind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(if (kind == 0) R.layout.meal_category_row else R.layout.item_food, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val view = holder.itemView
        if (kind == 0) {
            val item = items[position] as MealCategorySummary
            view.findViewById<ImageView>(R.id.categoryIcon).setImageResource(item.iconRes)
            view.findViewById<TextView>(R.id.categoryLabel).text = item.label
            view.findViewById<TextView>(R.id.categoryKcal).text = "${item.kcal} kcal"
            view.findViewById<TextView>(R.id.categoryCounts).text = "${item.eatenCount}/${item.itemCount} eaten"
            val eaten = view.findViewById<CheckBox>(R.id.categoryEaten)
            // Clearing the listener first keeps the isChecked write below from firing the previous
            // item's callback on a recycled row.
            eaten.setOnCheckedChangeListener(null)
            // A type with no items never shows checked: 0/0 and 1/2 stay unchecked, 2/2 is
            // checked.
            eaten.isChecked = item.itemCount > 0 && item.eatenCount == item.itemCount
            // The listener is attached after the state is set, so only user changes reach toggle.
            eaten.setOnCheckedChangeListener { _, checked -> (toggle as FragmentActionLambda).invoke(item.type, checked) }
            // The 0 here is passed to ItemClickListener together with this adapter and the item.
            view.setOnClickListener(ItemClickListener(this, item, 0))
        } else {
            // Kind 1 rows are all UiFood.
            val item = items[position] as UiFood
            view.findViewById<TextView>(R.id.textBody).text = item.title
            view.findViewById<TextView>(R.id.textEnergy).text = "${item.kcal} kcal"
            view.findViewById<TextView>(R.id.textGramsProtein).text = "P: ${item.p} g"
            view.findViewById<TextView>(R.id.textLipids).text = "F: ${item.f} g"
            view.findViewById<TextView>(R.id.textTotalCarbs).text = "C: ${item.c} g"
            // Hidden on every bind, since a recycled row may come back from another state.
            view.findViewById<View>(R.id.check_eaten).visibility = View.GONE
            view.findViewById<ImageView>(R.id.food_image).setImageResource(R.drawable.ic_placeholder_meal)
            // The button's id changes below, so a rebind finds it through the row's tag.
            val remove = view.getTag(R.id.btn_food_action) as View? ?: view.findViewById<View>(R.id.btn_food_action).also { view.setTag(R.id.btn_food_action, it) }
            // The listeners hand over the view's id: each carries the item's meal id.
            view.id = item.mealId
            // The button gets the same meal id as the row, so either click can read the choice off
            // its own view.
            remove.id = item.mealId
            // The second argument tells the row's listener from the button's; both read the id set
            // above.
            view.setOnClickListener(ViewIdClickListener(this, 0))
            remove.setOnClickListener(ViewIdClickListener(this, 1))
        }
    }
}

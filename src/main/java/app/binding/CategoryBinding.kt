package app.binding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The views of a shopping category header.
 */
class CategoryBinding(@JvmField val root: LinearLayout, @JvmField val icon: ImageView, @JvmField val name: TextView, @JvmField val arrow: TextView)

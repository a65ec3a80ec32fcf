/*
 * Groups a screen's views under fixed positions and gives the shopping list two aliases, one for
 * the first view and one for the third.
 */
package app.binding

import android.view.View

/**
 * The views of a screen that its fragment looks up: with four views the first is the root, with five the
 * root comes before them.
 */
class ScreenBinding(val root: View, val first: View, val second: View, val third: View, val fourth: View) {
    /**
     * Passes first twice, so root and first are the same view and actionBar returns the root.
     */
    constructor(first: View, second: View, third: View, fourth: View) : this(first, first, second, third, fourth)

    // The shopping list's names for its header action and its empty text.
    val actionBar: View get() = first

    val emptyMessage: View get() = third
}

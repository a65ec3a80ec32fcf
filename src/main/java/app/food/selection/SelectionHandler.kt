/*
 * A fun interface, so a Kotlin lambda can stand for it.
 */
package app.food.selection

/**
 * Receives the food that a row's button picked.
 */
fun interface SelectionHandler {
    operator fun invoke(food: Int)
}

package app.data.food

/**
 * How many shopping items one category holds.
 */
data class CategoryCount(val category: String, val count: Int)

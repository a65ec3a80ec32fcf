/*
 * Pairs a date string with the kilocalories consumed on that date.
 */
package app.data.food

data class DailyConsumed(val date: String, val consumedKcal: Int)

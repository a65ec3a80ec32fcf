package app.data.food

// The delete of a meal's entries on a date, under the name the meal detail uses.
typealias MealLabelQuery = MealEntryDelete

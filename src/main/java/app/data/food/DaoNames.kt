/*
 * Type aliases only: each name and its class are one type.
 */
package app.data.food

// The DAO classes under the names of the tables they serve.
typealias GoalDao = MealQueries

typealias DailyPlanDao = TaggedHolder

typealias MealDao = DelegatingHolder

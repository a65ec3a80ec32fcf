package app.goals

// The goal under the name the state and its loader use.
typealias GoalType = GoalChange

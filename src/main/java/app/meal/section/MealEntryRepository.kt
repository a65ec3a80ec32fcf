package app.meal.section

// The meal section's view model under the name the section's writers use.
typealias MealEntryRepository = MealPlanViewModel

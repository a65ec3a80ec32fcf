package app.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** Combines the goals, the day's plan and the day's meal entries into the home state for [date]. */
internal fun HomeViewModel.summaryFlow(date: String): Flow<HomeUiState> =
    combine(
        goalDao.observe(),
        dailyPlanDao.observeSummaryFor(date),
        mealEntryDao.observeEntriesFor(date)
    ) { goal, plan, entries ->
        HomeStateBuilder.build(this, goal, plan, entries)
    }

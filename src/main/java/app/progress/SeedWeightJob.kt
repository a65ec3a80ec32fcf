/*
 * Writes one weight reading for a date, either directly or through SeedWeightJob, a suspend
 * function object.
 */
package app.progress

import app.data.food.DataAccess
import app.entity.WeightLogEntity
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope

suspend fun seedWeight(db: HomeDependencies, date: LocalDate, weight: Float) {
    val dataAccess: DataAccess = db.dataAccess

    dataAccess.insertWeight(
        WeightLogEntity(
            date = date.toString(),
            weightKg = weight
        )
    )
}

/**
 * The add-weight dialog's save, launched in the progress view model's scope.
 */
class SeedWeightJob(private val db: HomeDependencies, private val date: LocalDate, private val weight: Float) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The passed scope is unused; the insert runs in whichever coroutine calls invoke.
     */
    override suspend fun invoke(scope: CoroutineScope) = seedWeight(db, date, weight)
}

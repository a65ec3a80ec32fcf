package app.progress

import app.data.food.DataAccess
import app.entity.WeightLogEntity
import java.time.LocalDate

suspend fun seedWeight(db: HomeDependencies, date: LocalDate, weight: Float) {
    val dataAccess: DataAccess = db.dataAccess

    // The date is stored as ISO yyyy-MM-dd text, the same form seedProgress writes.
    dataAccess.insertWeight(
        WeightLogEntity(
            date = date.toString(),
            weight = weight
        )
    )
}

package app.achievement

import app.calendar.CalendarUtils
import java.util.Calendar
import app.progress.GameStatsRepository
import io.reactivex.Completable

open class ActiveDaysCondition(
        private val repository: GameStatsRepository
) : AbstractCondition<Int>(0) {

    override val progress: Int
        get() = value

    override fun check(timestamp: Long): Completable {
        return Completable.create { emitter ->
            // Counts consecutive days with games, going back up to 30 days; today may be empty
            var activeDays = 0
            // Covers today plus at most 29 earlier days, so value stays within 0 to 30.
            for (dayOffset in 0 until 30) {
                // A fresh Calendar each pass keeps the offset relative to now rather than
                // cumulative.
                val day = Calendar.getInstance()
                day.add(Calendar.DAY_OF_YEAR, -dayOffset)
                CalendarUtils.resetTime(day)
                val startTime = day.timeInMillis
                // End of the day: the last millisecond before the next day starts.
                day.add(Calendar.DAY_OF_YEAR, 1)
                day.add(Calendar.MILLISECOND, -1)
                val endTime = day.timeInMillis
                val gamesCount = repository.countGamesInRange(startTime, endTime)
                if (gamesCount == 0 && dayOffset > 0) break
                // Example: games today and yesterday but none two days ago gives 2. An empty today
                // with games on the two days before gives 2.
                if (gamesCount > 0) activeDays++
            }
            value = activeDays
            emitter.onComplete()
        }
    }
}

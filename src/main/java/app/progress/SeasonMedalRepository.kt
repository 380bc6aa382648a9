/*
 * Reads and updates season medals through SeasonMedalDao on the io scheduler. Medal dates are
 * stored as dd.MM.yyyy strings. observeMedals rewrites every date that DateValidator accepts: it
 * parses the date with an Arabic-locale formatter and formats it again with a US-locale one, all
 * inside one database transaction. The readers turn date strings into epoch milliseconds and map
 * empty or unparsable dates to 0.
 */
package app.progress

import app.analytics3.Logger2
import app.difficulty.Medal
import app.sudoku.dao.SeasonMedalDao
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.game.store.SeasonMedal
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import validation.DateValidator

class SeasonMedalRepository(private val dao: SeasonMedalDao) {

    fun observeMedals(): Completable {
        return Completable
            .create { emitter ->
                val arabicFormatter = SimpleDateFormat("dd.MM.yyyy", Locale("ar"))
                val usFormatter = SimpleDateFormat("dd.MM.yyyy", Locale.US)

                // blockingAwait keeps the block open until every medal update has finished, so all
                // the updates happen inside this transaction.
                RepositoryProvider.getInstance().runInTransaction {
                    dao.get()
                        .flatMapObservable { list -> Observable.fromIterable(list) }
                        .filter { medal -> DateValidator.isValid(medal.date) }
                        .map { medal ->
                            val date = arabicFormatter.parse(medal.date)!!
                            // The same date is formatted again by the US-locale formatter and
                            // stored back on the medal before updateMedal.
                            val usDcDate = usFormatter.format(date)
                            medal.date = usDcDate
                            medal
                        }
                        .flatMapCompletable { medal ->
                            dao.updateMedal(medal)
                        }
                        .doOnError { error -> Logger2.logException(error) }
                        .blockingAwait()

                    // Reached only when blockingAwait returns normally. A failed update is logged
                    // and then thrown out of the block instead.
                    emitter.onComplete()
                }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Gives the GOLD medal date for the season in epoch milliseconds. An empty string, unparsable
     * text or a missing row (through toSingle) all give 0L.
     */
    fun observeMedalDate(seasonId: Int): Single<Long> {
        return dao.getMedalDate(seasonId, Medal.GOLD)
            .subscribeOn(Schedulers.io())
            .map { dateString ->
                if (dateString.isNotEmpty()) {
                    runCatching {
                        SimpleDateFormat(
                            "dd.MM.yyyy",
                            Locale.US
                        ).parse(dateString)?.time
                    }.getOrNull() ?: 0L
                } else {
                    0L
                }
            }
            .toSingle(0L)
    }

    /**
     * Counts the medals whose date is at or after the timestamp, inclusive. Unparsable dates
     * become 0L, so they are counted only when the timestamp is 0 or negative.
     */
    fun observeMedalCountSince(timestamp: Long): Single<Int> {
        return dao.get().subscribeOn(Schedulers.io()).map { medals ->
            val format = SimpleDateFormat("dd.MM.yyyy", Locale.US)
            val timestampList = medals.map { medal ->
                runCatching { format.parse(medal.date)?.time }.getOrNull() ?: 0L
            }
            return@map timestampList.count { time -> time >= timestamp }
        }
    }

    /**
     * A missing count becomes 0, so the result is true only when the DAO reports at least one GOLD
     * medal for the season.
     */
    fun hasGoldMedal(seasonId: Int): Single<Boolean> {
        return dao.countMedal(seasonId, Medal.GOLD)
            .subscribeOn(Schedulers.io())
            .toSingle(0)
            .map { count ->
                return@map count > 0
            }
    }

    fun insertMedal(data: SeasonMedal): Completable {
        return dao.insertMedal(data)
            .subscribeOn(Schedulers.io())
    }

    fun deleteMedals(seasonId: Int): Completable {
        return dao.deleteForSeason(seasonId)
            .subscribeOn(Schedulers.io())
    }

    fun getAllMedals(): Single<List<SeasonMedal>> {
        return dao.get()
            .subscribeOn(Schedulers.io())
    }
}

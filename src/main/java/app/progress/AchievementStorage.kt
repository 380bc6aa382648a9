/*
 * Wraps TrendRecordDao for records keyed by name. The Completable and Maybe methods subscribe
 * their DAO work on the io scheduler. update and getByNameNow call the DAO directly on the
 * caller's thread and return its result without Rx.
 */
package app.progress

import app.difficulty.TrendRecord
import app.sudoku.dao.TrendRecordDao
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

class AchievementStorage(
    private val dao: TrendRecordDao
) {
    fun insert(data: TrendRecord): Completable {
        return dao.insertTrendRecord(data)
            .subscribeOn(Schedulers.io())
    }

    fun update(data: TrendRecord) {
        dao.replaceTrendRecord(data)
    }

    fun deleteByName(name: String): Completable {
        return dao.delete(name)
            .subscribeOn(Schedulers.io())
    }

    fun getByName(name: String): Maybe<TrendRecord> {
        return dao.get(name)
            .subscribeOn(Schedulers.io())
    }

    fun getByNameNow(name: String): TrendRecord? {
        return dao.getTrendRecord(name)
    }
}

/*
 * Reads and stores level counters per complexity, looked up by complexity.name, with the query
 * subscribed on the io scheduler.
 */
package app.progress

import app.difficulty.Complexity
import app.difficulty.DcLevelCounter
import app.sudoku.dao.DcLevelCounterDao
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ComplexityLevelRepository(private val dao: DcLevelCounterDao) {
    /**
     * An empty result becomes a new DcLevelCounter(complexity), so a counter is always returned.
     * That default is saved only when insert is called.
     */
    fun observeLevelCounter(complexity: Complexity): Single<DcLevelCounter> {
        return dao
            .get(complexity.name)
            .subscribeOn(Schedulers.io())
            .toSingle(DcLevelCounter(complexity))
    }

    fun insert(data: DcLevelCounter): Completable {
        return dao.insertLevelCounter(data)
            .subscribeOn(Schedulers.io())
    }
}

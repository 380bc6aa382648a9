/*
 * Contract for achievement checks: an asynchronous check plus numeric progress.
 */
package app.achievement

import io.reactivex.Completable

interface Condition {
    val progress: Int

    fun check(timestamp: Long): Completable
}

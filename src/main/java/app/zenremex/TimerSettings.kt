/*
 * Holds stored second counters and exposes a stream of the seconds value.
 */
package app.zenremex

import io.reactivex.Observable

interface TimerSettings {

    var lastSeconds: Long

    var seconds: Long

    fun observeSeconds(): Observable<Long>
}

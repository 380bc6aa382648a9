/*
 * Read, update and observe a consent state and when it last changed.
 */
package app.consent2

import io.reactivex.Observable

interface ConsentStore<ConsentState : ConsentValue> {

    val state: ConsentState

    val lastModifiedTimestamp: Long

    fun isConsentRequired(): Boolean

    fun setState(value: ConsentState)

    fun observeChanges(): Observable<Unit>

}

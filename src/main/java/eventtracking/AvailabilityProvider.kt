/*
 * Lets callers read and observe server availability and network connectivity, and read an adid
 * value.
 */
package eventtracking

import io.reactivex.Observable

interface AvailabilityProvider {

    val adid: String

    val isServerAvailable: Boolean

    fun observeServerAvailability(): Observable<Boolean>

    fun observeConnectivity(): Observable<Boolean>
}

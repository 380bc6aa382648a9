package push

import io.reactivex.Observable

/**
 * Supplies the push token and its later updates as a stream.
 */
interface TokenSource {
    /**
     * [Observable] for getting token event changes.
     */
    fun getToken(): Observable<String>
}

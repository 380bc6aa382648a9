/*
 * Contract for reading, writing and observing a single stored EUID string.
 */
package euid

import io.reactivex.Observable

interface EuidStore {

    fun getEuid(): String

    fun setEuid(value: String)

    fun observeEuid(): Observable<String>
}

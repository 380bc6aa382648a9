package euid

import ss.Observable

/**
 * Holds the EUID; observeEuid reports changes to it.
 */
internal interface EuidStore {

    fun getEuid(): String

    fun setEuid(value: String)

    fun observeEuid(): Observable<String>
}

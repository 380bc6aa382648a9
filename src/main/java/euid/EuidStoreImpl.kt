/*
 * Keeps the EUID in the euid setting and exposes it as a plain value or an observable stream.
 * setEuid ignores empty strings and writes only when the value differs from the stored one.
 */
package euid

import io.reactivex.Observable
import app.identification.IdentificationModule
import euidsettings.EuidSettings

internal class EuidStoreImpl(private val settings: EuidSettings) : EuidStore {

    override fun setEuid(value: String) {
        if (!isValid(value)) {
            return
        }
        // Locking makes the compare and write one step, so two concurrent callers on this instance
        // with the same new value write and log it once.
        synchronized(this) {
            if (value != settings.euid.get()) {
                settings.euid.set(value)
                IdentificationModule.logFine("[EUID] euid updated, value = $value")
            }
        }
    }

    override fun getEuid(): String = settings.euid.get()

    override fun observeEuid(): Observable<String> = settings.euid.asObservable()

    private fun isValid(value: String) = value.isNotEmpty()
}

package app.consent.model

import io.reactivex.Observable
import io.reactivex.Single

/**
 * The version is -1 until a list has been stored, and isCached relies on that value.
 */
interface VendorListSource {

    /**
     * Returns version of currently stored vendor list
     * @return vendor list version or -1 if it was never loaded in cache
     */
    val version: Int

    /**
     * Returns language of currently stored vendor list
     * @return vendor list translation's language
     */
    val language: String

    /**
     * Subscribing to this observable allows get notify when [version] or [language]
     * of vendor list was changed
     */
    val localeChanges: Observable<Unit>

    /**
     * True if a vendor list was ever loaded and stored, i.e. [version] is not -1
     */
    val isCached: Boolean

    /**
     * Load vendor list data
     */
    fun load(): Single<VendorListData>
}

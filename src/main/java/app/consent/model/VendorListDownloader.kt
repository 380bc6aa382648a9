/*
 * Declares the network call that fetches the vendor list for a given accept language.
 */
package app.consent.model

import okhttp3.Response
import io.reactivex.Single

interface VendorListDownloader {

    fun load(acceptLanguage: String): Single<Response>
}

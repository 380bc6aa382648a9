package app.consent.model

import okhttp3.Response
import ss.x_2

internal interface VendorListDownloader {

    /**
     * The repository reads the returned response inside use, which closes it afterwards.
     */
    fun load(acceptLanguage: String): x_2<Response>
}

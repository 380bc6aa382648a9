/*
 * Exposes advertising, app and installation identifiers from one shared AdIdSource as static
 * methods that Unity can call. The Google ad ID and installation ID getters block the calling
 * thread until their single values resolve.
 */
package com.lorrafen.identification.unity

import app.adid.AdIdProvider
import app.adid.AdIdSource

object IdentificationPlugin {

    private val identification: AdIdSource = AdIdProvider.getInstance()

    @JvmStatic
    fun GetAdvertisingId(): String =
        identification.googleAdId.blockingGet()

    @JvmStatic
    fun GetEasyAppId(): String =
        identification.easyAppId

    @JvmStatic
    fun GetEuid(): String =
        identification.getEuid()

    @JvmStatic
    fun GetInstallationId(): String =
        identification.firebaseIdSingle.blockingGet()

    @JvmStatic
    fun SetEuid(euid: String) {
        identification.setEuid(euid)
    }
}

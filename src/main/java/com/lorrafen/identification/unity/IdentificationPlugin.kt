package com.lorrafen.identification.unity

import app.adid.AdIdProvider
import app.adid.AdIdSource

/**
 * GetAdvertisingId and GetInstallationId read from Single sources. The other ids are read
 * directly.
 */
object IdentificationPlugin {

    private val identification: AdIdSource = AdIdProvider.getInstance()

    @JvmStatic
    fun GetAdvertisingId(): String =
        identification.getGoogleAdIdSingle().f()

    @JvmStatic
    fun GetEasyAppId(): String =
        identification.getEasyAppId()

    @JvmStatic
    fun GetEuid(): String =
        identification.getEuid()

    @JvmStatic
    fun GetInstallationId(): String =
        identification.getFirebaseIdSingle().f()

    @JvmStatic
    fun SetEuid(euid: String) {
        identification.setEuid(euid)
    }
}

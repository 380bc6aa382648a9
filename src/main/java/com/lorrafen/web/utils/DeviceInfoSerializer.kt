package com.lorrafen.web.utils

import app.device.DeviceInfo
import com.google.gson.JsonObject

/**
 * Builds the device part of a request body from [DeviceInfo]: the "app", "device",
 * "external_ids" and "sys" sections with the keys the remote-config payload uses. Each call reads
 * the current values, so identifiers that arrived since the last call are included.
 */
class DeviceInfoSerializer(private val deviceInfo: DeviceInfo) {

    fun createJson(): JsonObject {
        val root = JsonObject()

        val app = JsonObject()
        app.addProperty("app_version", deviceInfo.appVersion)
        app.addProperty("app_version_code", deviceInfo.appVersionCode)
        app.addProperty("module_version", deviceInfo.moduleVersion)
        app.addProperty("bundle_id", deviceInfo.packageName)
        app.addProperty("installer", deviceInfo.installer)
        app.addProperty("s_cnt", deviceInfo.sessionId)
        root.add("app", app)

        val device = JsonObject()
        device.addProperty("brand", deviceInfo.brand)
        device.addProperty("codename", deviceInfo.device)
        device.addProperty("manufacturer", deviceInfo.manufacturer)
        device.addProperty("model", deviceInfo.model)
        device.addProperty("density", deviceInfo.densityDpi)
        device.addProperty("platform", deviceInfo.platform)
        device.addProperty("type", deviceInfo.deviceType)
        device.addProperty("screen_resolution", deviceInfo.screenResolution)
        root.add("device", device)

        val ids = JsonObject()
        ids.addProperty("adid", deviceInfo.adId)
        ids.addProperty("advertising_id", deviceInfo.advertisingId)
        ids.addProperty("installation_id", deviceInfo.installationId)
        root.add("external_ids", ids)

        val sys = JsonObject()
        sys.addProperty("limited_ad_tracking", if (deviceInfo.isLimitAdTracking) 1 else 0)
        sys.addProperty("locales", deviceInfo.locale.toLanguageTag())
        sys.addProperty("os_version", deviceInfo.osVersion)
        sys.addProperty("utc_offset", deviceInfo.utcOffset.toString())
        root.add("sys", sys)

        return root
    }
}

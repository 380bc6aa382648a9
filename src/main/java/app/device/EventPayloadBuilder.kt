/*
 * Turns a DeviceInfoSnapshot and optional A/B test parameters into a nested Gson JsonObject.
 * buildPayload reads every value at call time, so identifiers and session fields reflect whatever
 * the snapshot holds at that moment. The result always has five keys: ab, app, device,
 * external_ids and sys.
 */
package app.device

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.network.ParamsProvider

class EventPayloadBuilder(private val deviceInfo: DeviceInfoSnapshot, private val abParamsProvider: ParamsProvider?) {

    fun buildPayload(): JsonObject {
        val root = JsonObject()

        val abParams = JsonArray()
        // A null provider or null params still produces an empty ab array instead of omitting the
        // key. Each entry becomes an object like name: key, group: value.
        val testParams = abParamsProvider?.params
        testParams?.forEach { (key, value) ->
            abParams.add(JsonObject().apply {
                addProperty("name", key)
                addProperty("group", value)
            })
        }

        root.add("ab", abParams)

        val app = JsonObject()
        app.addProperty("app_version", deviceInfo.appVersion)
        app.addProperty("app_version_code", deviceInfo.appVersionCode)
        app.addProperty("module_version", deviceInfo.moduleVersion)
        app.addProperty("bundle_id", deviceInfo.packageName)
        app.addProperty("installer", deviceInfo.installer)
        // s_cnt carries sessionId and s_ver_cnt carries the session's vid, both read from the live
        // session.
        app.addProperty("s_cnt", deviceInfo.sessionId)
        app.addProperty("s_ver_cnt", deviceInfo.sessionVersionCount)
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
        // Identifiers that AdIdProvider has not yet delivered are null, and Gson stores them as
        // JSON null.
        ids.addProperty("adid", deviceInfo.adId)
        ids.addProperty("advertising_id", deviceInfo.advertisingId)
        ids.addProperty("installation_id", deviceInfo.installationId)
        root.add("external_ids", ids)

        val sys = JsonObject()
        // Encoded as 1 or 0 rather than a JSON boolean.
        sys.addProperty("limited_ad_tracking", if (deviceInfo.isLimitAdTracking) 1 else 0)
        sys.addProperty("locales", deviceInfo.locales)
        sys.addProperty("os_version", deviceInfo.osVersion)
        // Sent as a string such as "5.5" or "-3.0", not as a JSON number.
        sys.addProperty("utc_offset", deviceInfo.utcOffset.toString())
        root.add("sys", sys)

        return root
    }
}

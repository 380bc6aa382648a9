/*
 * Writes device, install and identity parameters into a ParamsStore. Fixed device values and the
 * starting euid are written once at construction. Later euid changes are mirrored from an
 * observable. Each server properties config sets the segment, and a null value removes its key
 * instead of storing null.
 */
package app.properties

import analytics4.ParamsStore
import android.content.Context
import android.os.Build
import app.adid.AdIdSource
import app.analytics7.AnalyticsModule
import app.android.getInstallerPackageName
import com.lorrafen.analytics.impl.R
import io.reactivex.rxkotlin.subscribeBy
import version.VersionInfo

internal class AnalyticsPropertiesTracker(
    context: Context,
    private val analyticsApi: ParamsStore,
    identification: AdIdSource
) {

    /**
     * Last received properties config from server.
     */
    private var propertiesConfig: PropertiesConfig = PropertiesConfig.empty()
        private set

    init {
        analyticsApi.apply {
            putParam("device_codename", Build.DEVICE)
            putParam("device_brand", Build.BRAND)
            putParam("device_manufacturer", Build.MANUFACTURER)
            putParam("device_model", Build.MODEL)
            putParam("device_type", context.getString(R.string.device_type))
            putParam("ads_module", VersionInfo.VERSION)
            putParam("installer", context.getInstallerPackageName())
            putParam("euid", identification.getEuid())
        }

        // The first emission is skipped because the starting euid was already written just above;
        // only later changes reach setProperty.
        identification.observeEuid()
            .skip(1)
            .subscribeBy(onNext = { euid ->
            setProperty("euid", euid)
        })
    }

    /**
     * Replaces the stored config on every call; a config with a null segment clears the "segment"
     * param.
     */
    fun onServerProperties(newConfig: PropertiesConfig) {
        propertiesConfig = newConfig
        AnalyticsModule.logFine("Server properties received $newConfig")

        setProperty("segment", newConfig.segment)
    }

    private fun setProperty(key: String, value: Any?) {
        if (value != null) {
            analyticsApi.putParam(key, value)
        } else {
            analyticsApi.removeParam(key)
        }
    }
}

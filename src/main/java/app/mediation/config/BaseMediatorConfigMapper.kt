package app.mediation.config

import app.android.CharSequenceUtils
import maxconfig.MediatorConfig
import maxconfig.MediatorConfigImpl

internal abstract class BaseMediatorConfigMapper {

    /**
     * A null or empty unit id gives enabled false. Nulls become an empty string and an empty map.
     */
    fun createMediatorConfig(
        adUnitId: String?,
        extraParams: Map<String, String?>?,
    ): MediatorConfig {
        return MediatorConfigImpl(
            enabled = CharSequenceUtils.isNotNullOrEmpty(adUnitId),
            adUnitId = adUnitId.orEmpty(),
            extraParams = extraParams ?: emptyMap(),
        )
    }
}

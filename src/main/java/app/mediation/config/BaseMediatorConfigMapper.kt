/*
 * Shared builder for per-format mediator configs. A format is enabled when isNotNullOrEmpty holds
 * for its ad unit id, and null inputs become an empty id or an empty map.
 */
package app.mediation.config

import app.android.isNotNullOrEmpty
import maxconfig.MediatorConfig
import maxconfig.MediatorConfigImpl

internal abstract class BaseMediatorConfigMapper {

    fun createMediatorConfig(
        adUnitId: String?,
        extraParams: Map<String, String>?,
    ): MediatorConfig {
        return MediatorConfigImpl(
            isEnabled = adUnitId.isNotNullOrEmpty(),
            adUnitId = adUnitId.orEmpty(),
            extraParams = extraParams ?: emptyMap(),
        )
    }
}

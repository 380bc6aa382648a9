package mediation.eligibility

import ads.config2.AdsConfigDto
import ads.config3.coerceLongInRangeOrDefault
import app.auction3.AdNetworkConfig
import app.mediation.MediatorConfig
import app.mediation.MediatorConfigImpl
import com.lorrafen.ads.AdNetwork
import java.util.concurrent.TimeUnit

abstract class BaseMediatorRule {

    /**
     * @param mediatorNetworkConfig configuration of the default mediator network
     */
    protected abstract fun isEligible(
        dto: AdsConfigDto?,
        mediatorNetworkConfig: AdNetworkConfig
    ): Boolean

    /**
     * @return mediator timeout in milliseconds, or null if it is not set
     */
    protected abstract fun getTimeout(
        dto: AdsConfigDto?
    ): Long?

    /**
     * Builds the mediator state for [defaultMediator]; it is not eligible
     * when [mediatorConfigs] holds no configuration for it.
     *
     * @return [MediatorConfig]
     */
    fun buildMediatorState(
        dto: AdsConfigDto?,
        mediatorConfigs: Map<AdNetwork, AdNetworkConfig>,
        defaultMediator: AdNetwork
    ): MediatorConfig {

        // Both the default and the lower bound are 0 ms, so a missing timeout ends up as 0.
        val timeoutMillis = getTimeout(dto)
            .coerceLongInRangeOrDefault(
                TimeUnit.MILLISECONDS,
                0L,
                default = 0L
            )

        // With no config for the default mediator, the subclass check never runs and the mediator
        // is not eligible.
        val isEligible = mediatorConfigs[defaultMediator]
            ?.let { isEligible(dto, it) }
            ?: false

        // A 0 ms timeout turns tracking off; a timeout of 3000 ms is tracked.
        return MediatorConfigImpl(
            isEnabled = isEligible,
            adNetwork = defaultMediator,
            timeoutMillis = timeoutMillis,
            timeoutEnabled = timeoutMillis > 0L
        )
    }
}

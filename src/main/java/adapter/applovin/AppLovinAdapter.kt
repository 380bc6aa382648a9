/*
 * Connects the AppLovin SDK to the BaseAdNetwork lifecycle for MAX. Each config change pushes the
 * MAX settings into AppLovinRegistry. initializeSdk gets the SDK instance, sets the "max"
 * mediation provider and applies settings before it starts initialization.
 */
package adapter.applovin

import app.ads.context.AdContext
import ads.core2.BaseAdNetwork
import com.applovin.sdk.AppLovinSdk
import com.lorrafen.ads.AdNetwork
import maxconfig.MaxConfig

internal class AppLovinAdapter(
    initialConfig: MaxConfig,
    di: AdContext
) : BaseAdNetwork<MaxConfig>(AdNetwork.APPLOVIN, initialConfig, di), AppLovinCountryInfo {

    private var sdk: AppLovinSdk? = null

    init {
        initializeIfEnabled(initialConfig)
    }

    override fun initializeSdk(initCompleted: () -> Unit, initFailed: (Exception) -> Unit) {
        val sdk = AppLovinSdk.getInstance(context)
        sdk.mediationProvider = "max"

        this.sdk = sdk
        // Runs after sdk is stored. Earlier calls from initializeIfEnabled found sdk null and did
        // nothing, so the settings take effect only from here on.
        applySettings()

        AppLovinSdk.initializeSdk(context) {
            initCompleted()
        }
    }

    private fun applySettings() {
        sdk?.let { sdk ->
            sdk.settings?.apply {
                isCreativeDebuggerEnabled = config.isCreativeDebuggerEnabled
                config.sdkExtraParams.forEach { (key, value) ->
                    this.setExtraParameter(key, value)
                }
            }
        }
    }

    override fun initializeIfEnabled(config: MaxConfig) {
        AppLovinRegistry.apply {
            this.config = config.amazonMaxAdapterConfig
            this.bannerNetworks = config.bannerDisabledNetworks
            this.interstitialNetworks = config.interDisabledNetworks
            this.rewardedNetworks = config.rewardedDisabledNetworks
        }
        applySettings()
        super.initializeIfEnabled(config)
    }

    /**
     * Returns an empty string until initializeSdk has stored the SDK and the SDK exposes a
     * configuration with a country code.
     */
    override val countryCode: String
        get() = sdk?.configuration?.countryCode ?: ""

    companion object
}

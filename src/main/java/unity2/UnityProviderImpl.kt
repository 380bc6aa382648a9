/*
 * Connects the Unity Ads SDK to the shared ad-network base class. The base supplies context and
 * the current config. This class only starts SDK initialization and turns the SDK's listener
 * callbacks into the completion and failure lambdas it receives.
 */
package unity2

import ads.core2.BaseAdNetwork
import app.ads.context.AdContext
import com.lorrafen.ads.AdNetwork
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import unity.UnityConfig

/**
 * UnityAds provider implementation.
 */
internal class UnityProviderImpl(
    initialConfig: UnityConfig,
    di: AdContext
) : BaseAdNetwork<UnityConfig>(
    adNetwork = AdNetwork.UNITY,
    initialConfig = initialConfig,
    di = di
), UnityProvider {

    /**
     * Construction itself attempts initialization with the initial config; the base class
     * constructor has already run by this point.
     */
    init {
        initializeIfEnabled(initialConfig)
    }

    override fun initializeSdk(initCompleted: () -> Unit, initFailed: (Exception) -> Unit) {
        // The false argument is the SDK's test-mode flag, so test mode stays off.
        UnityAds.initialize(
            context,
            config.gameId,
            false,
            UnityInitListener(initCompleted, initFailed)
        )
    }

    private class UnityInitListener(
        private val initCompleted: () -> Unit,
        private val initFailed: (Exception) -> Unit
    ) : IUnityAdsInitializationListener {

        override fun onInitializationComplete() {
            initCompleted()
        }

        override fun onInitializationFailed(
            error: UnityAds.UnityAdsInitializationError?,
            message: String?
        ) {
            // A null SDK message is replaced with fixed text so the failure lambda always gets a
            // message; the error value is not passed on.
            initFailed(Exception(message ?: "initialization failed"))
        }
    }
}

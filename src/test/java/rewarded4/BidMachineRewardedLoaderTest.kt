package rewarded4

import ad.mediation.MediationDi
import ads.core2.AdNetworkController
import ads.dalvavel.DalvaVelProviderDi
import analytics4.EventConsumer
import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import app.adapter.BidResult
import app.ads.mediation.MediationParamsEnricher
import app.analytics.event.Event
import app.analytics.params.CommonParamsProvider
import app.analytics.params.OrientationParamProvider
import app.analytics.params.PersonalizedAdsParamProvider
import app.analytics6.ConnectionIdTracker
import app.auction3.AdNetworkAuctionConfigImpl
import app.bidmachine.BidMachineNetwork
import app.bidmachine2.BidMachineConfig
import app.bidmachine2.BidMachineConfigImpl
import app.consent.ConsentManager
import app.dependencies.AppDependencies
import app.mediation.MediatorConfigImpl
import app.network.ConnectionManager
import app.rewarded.RewardedAdApi
import app.rewarded.RewardedStateNames
import calendar.Calendar2
import com.lorrafen.ads.AdNetwork
import garlevo.BidMachineDalvaVelConfigImpl
import impression.id.ImpressionId
import io.reactivex.Completable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import rewarded3.RewardedDalvaVelParams
import session.SessionManager
import app.services.AppServices
import app.ironsource4.IronSourceRewardedAd
import app.rewarded2.RewardedPlacementEvents
import ads.AdType
import com.ironsource.mediationsdk.IronSource
import impression.ImpressionInfo

/**
 * The BidMachine post-bid rewarded provider loads through the BidMachine stand-in, shows the ad
 * and reports impression, reward and close to analytics, as the rewarded auction runs it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class BidMachineRewardedLoaderTest {

    private val app = RuntimeEnvironment.getApplication()
    // Built at start in the app (AppInitializer); the consent manager and the rewarded show
    // tracking read their activity tracker from it.
    private val services = AppServices.getInstance(app)
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private val events = mutableListOf<Event>()

    /**
     * Only the rewarded config follows enabled; banner and interstitial stay off. The rewarded
     * auction config (0.2, 3) gives the step added to the price and the priority that the first
     * test asserts.
     */
    private fun loader(enabled: Boolean, initialized: Boolean): BidMachineRewardedLoader {
        val config: BidMachineConfig = BidMachineConfigImpl(
            isEnabled = true,
            sellerId = "seller",
            dalvaVelBannerConfig = BidMachineDalvaVelConfigImpl(false, AdNetworkAuctionConfigImpl(0.0, 0)),
            dalvaVelInterstitialConfig = BidMachineDalvaVelConfigImpl(false, AdNetworkAuctionConfigImpl(0.0, 0)),
            dalvaVelRewardedConfig = BidMachineDalvaVelConfigImpl(enabled, AdNetworkAuctionConfigImpl(0.2, 3)),
        )
        // The network wrapper after its SDK initialization (BidMachineNetworkImpl in the app).
        val wrapper = object : BidMachineNetwork, AdNetworkController<BidMachineConfig> {
            // The wrapper reports its initialization as already complete. isInitialized is fixed
            // by the argument, which lets one test take the not-initialized path.
            override var config: BidMachineConfig = config
            override val initCompletable: Completable = Completable.complete()
            override val isInitialized: Boolean = initialized
        }
        val deps = object : MediationDi {
            // Wall-clock time, so event timestamps are real times.
            override val calendar: Calendar2 = object : Calendar2 {
                override fun now(): Long = System.currentTimeMillis()
            }
            // The common parameters read the app's real ConnectionManager and ConsentManager
            // singletons.
            override val commonInfo = CommonParamsProvider(
                ConnectionIdTracker(ConnectionManager.getInstance(app)),
                OrientationParamProvider(app.resources),
                PersonalizedAdsParamProvider(ConsentManager.getInstance(app)),
            )
            override val mediationInfo =
                MediationParamsEnricher(MediatorConfigImpl(true, AdNetwork.APPLOVIN_MAX, 0L, false))
            // Every event the provider reports lands in events, in order, and the assertions read
            // it from there.
            override val analytics = object : EventConsumer {
                override fun consume(event: Event) {
                    events += event
                }
            }
            override val sessionTracker: SessionManager = services.local
            // The same object serves as the logger's dependencies.
            override val loggerDi: AppDependencies get() = this
        }
        return BidMachineRewardedLoader(DalvaVelProviderDi(BidMachineRewardedNetwork(wrapper), deps))
    }

    @Test
    fun loadsShowsAndReportsTheImpression() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With a bid of 1.1, a successful result must carry 1.3 after the 0.2 step is added.
        val result = loader(enabled = true, initialized = true)
            .requestBid(1.1, 0.5, RewardedDalvaVelParams(activity, ImpressionId()))
            .test()
        // Idling lets the main-thread load callbacks deliver the result before values() is read.
        shadowOf(Looper.getMainLooper()).idle()

        // single() requires exactly one emitted result. The cast fails if it is a Failure.
        val success = result.values().single() as BidResult.Success<RewardedAdApi>
        assertEquals(AdNetwork.BIDMACHINE_DALVAVEL, success.adNetwork)
        // The bid price carries the network's step: 1.1 + 0.2.
        assertEquals(1.3, success.price, 0.0)
        assertEquals(3, success.priority)
        val ad = success.ad
        // The subscription is made before show, so every state change of the ad is recorded.
        val states = ad.stateObservable.test()

        assertTrue(ad.show("rewarded_hint", activity))
        shadowOf(Looper.getMainLooper()).idle()
        // The impression's placement parameter is the string passed to show.
        assertEquals("ad_rewarded_impression", events.last().name)
        assertEquals("rewarded_hint", events.last().data.getString("placement"))

        // The stand-in's full-screen view is closed by a tap.
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        content.getChildAt(content.childCount - 1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A close without the finished event would mean the reward was not reported.
        assertEquals(
            listOf("ad_rewarded_impression", "ad_rewarded_finished", "ad_rewarded_closed"),
            events.map { it.name }
        )
        // The last state must be CLOSED once the view is tapped away.
        assertEquals(RewardedStateNames.CLOSED, states.values().last())
    }

    @Test
    fun disabledOrUninitializedNetworkFailsWithoutLoading() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val params = RewardedDalvaVelParams(activity, ImpressionId())
        // No idle is needed: both failures must be emitted synchronously during subscription.
        val disabled = loader(enabled = false, initialized = true).requestBid(1.0, 0.5, params).test()
        val notReady = loader(enabled = true, initialized = false).requestBid(1.0, 0.5, params).test()
        assertEquals("Provider disabled.", (disabled.values().single() as BidResult.Failure).error)
        assertEquals("Provider not initialized.", (notReady.values().single() as BidResult.Failure).error)
        // Neither failure may report anything to analytics.
        assertTrue(events.isEmpty())
    }

    @Test
    fun anIronSourcePostBidRewardedShowsAndReportsTheImpression() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The demand-only rewarded for "instance" is loaded and the looper idled, so show finds a
        // loaded ad.
        IronSource.loadISDemandOnlyRewardedVideo(activity, "instance")
        shadowOf(Looper.getMainLooper()).idle()
        val info = ImpressionInfo(AdType.REWARDED, ImpressionId(), 1.0, 0L, 0L, AdNetwork.IRONSOURCE_DALVAVEL, "instance")
        val shown = mutableListOf<String>()
        // Only onImpression records anything; the other callbacks are ignored here.
        val placementEvents = object : RewardedPlacementEvents {
            override fun onClick(placement: String) = Unit
            override fun onImpression(placement: String) { shown += placement }
            override fun onViewFailed(placement: String) = Unit
            override fun onClosed(placement: String) = Unit
            override fun onExpired() = Unit
            override fun onFinished(placement: String) = Unit
        }
        // The instance id must match the one loaded above.
        val ad = IronSourceRewardedAd(info, placementEvents, services.local, "instance")

        assertTrue(ad.show("rewarded_hint", activity))
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one impression must arrive, and it must carry the placement given to show.
        assertEquals(listOf("rewarded_hint"), shown)
    }
}

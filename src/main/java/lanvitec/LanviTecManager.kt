/*
 * Builds the cross promo object graph once per instance and forwards each public API call to the
 * resulting controller. The init block creates the shared settings, a tracker, one connection
 * manager, one callback request and one cache error counter. These are reused across the cache
 * manager, campaign manager and impression tracker before all of it is handed to
 * LanviTecControllerImpl. The companion object delegates instance lookup to SingletonHolder, with
 * get(arg) supplying the Context the constructor needs.
 */
package lanvitec

import android.app.Activity
import android.content.Context
import app.adid.AdIdProvider
import analytics4.AnalyticsManager
import app.services.AppServices
import cache.CampaignCacheManager
import promo.cache.CacheErrorCounter
import app.callback.CallbackRequest
import app.privatra.CampaignManager
import app.consent.ConsentManager
import app.lanvitec.LanviTecConfigRepository
import app.network.ConnectionManager
import app.lanmero.SharedLanviTecSettings
import remote.config.RemoteConfigManager
import io.reactivex.Observable
import app.singleton.SingletonHolder
import app.jaldador.LanviTecTracker
import app.jaldador.ImpressionTracker

/**
 * Wires the cross promo objects once per instance and forwards every LanviTecApi call to that
 * controller.
 */
internal class LanviTecManager(context: Context) : LanviTecApi {
    /**
     * Assigned once in init; every API method below calls through it.
     */
    val controller: LanviTecController

    init {
        // The same settings object goes to the tracker, the error counter and the campaign
        // manager.
        val settings = SharedLanviTecSettings(context)
        val appServices = AppServices.ServiceFactory

        val tracker = LanviTecTracker(settings, AnalyticsManager.getInstance(), appServices.provideLocal())
        val connectionManager = ConnectionManager.getInstance(context)
        val callbackRequest = CallbackRequest(context, connectionManager)
        // This single error counter instance is passed to both the cache manager and the campaign
        // manager.
        val errorCounter = CacheErrorCounter(settings, tracker)
        // The cache manager and the impression tracker share the one callbackRequest built above.
        val cacheManager = CampaignCacheManager(callbackRequest, context, errorCounter, connectionManager)
        val configRepository = LanviTecConfigRepository(RemoteConfigManager.getInstance())
        val campaignProviderManager = CampaignManager(context, configRepository, cacheManager, settings, appServices.provideLocal(), errorCounter)
        val impressionTracker = ImpressionTracker(tracker, AdIdProvider.getInstance().googleAdId, callbackRequest)
        // These three factory results fill the controller's ForegroundSource, ActivityProvider and
        // SessionManager parameters, in that order.
        val applicationTracker = appServices.provideCache()
        val activityTracker = appServices.provideStorage()
        val sessionTracker = appServices.provideLocal()
        val consent = ConsentManager.get()

        // Arguments are positional and must follow LanviTecControllerImpl's constructor order.
        controller = LanviTecControllerImpl(impressionTracker, tracker, applicationTracker, sessionTracker, activityTracker, connectionManager, campaignProviderManager, cacheManager, consent)
    }

    override fun isAvailable(): Boolean = controller.isAvailable()

    /**
     * Try to show an interstitial
     * @return true if interstitial is shown
     */
    override fun showInterstitial(activity: Activity): Boolean = controller.show(activity, isRewarded = false)

    /**
     * Interstitial events
     */
    override fun observeInterstitialEvents(): Observable<Int> = controller.getInterstitialEvents()

    /**
     * Return shared rewarded events
     */
    override fun observeRewardedEvents(): Observable<Int> = controller.getRewardedEvents()

    /**
     * Try to show a rewarded campaign
     * @return true if rewarded is shown
     */
    override fun showRewarded(activity: Activity): Boolean = controller.show(activity, isRewarded = true)

    /**
     * get(arg) passes the Context that the LanviTecManager constructor needs; get() passes none.
     */
    companion object : SingletonHolder<LanviTecManager, Context>(::LanviTecManager) {
        fun get(): LanviTecManager = super.getInstance()

        fun get(arg: Context): LanviTecManager = super.getInstance(arg)
    }
}

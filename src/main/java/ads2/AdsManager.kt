/*
 * Tracks why the app is ad-free as a bit mask and switches the ad SDK to match. Once consent and
 * the SDK's own setup complete, init connects billing purchases, remote config and rewarded
 * callbacks to onPurchasesGranted or enableAds. Both of those set the mask through
 * applyAdFreeState, which also updates analytics, observers and the current screen. Analytics
 * events wait in delayedEvents and are sent together once the state is settled. Interstitial
 * results go back to screens through one UnicastSubject per screen name, and a rewarded result is
 * matched to the game that asked for it by id.
 */
package ads2

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.Toast

import androidx.annotation.UiThread
import androidx.core.content.edit

import app.analytics.event.Event

import app.analytics3.AnalyticsEvent
import app.analytics3.EventParam
import app.analytics3.MilestoneTracker

import analytics4.AnalyticsManager

import app.android.getPrefs

import app.banner.BannerPosition

import app.config2.ExternalConfig
import app.config2.NorlaTixRepository

import app.consent.ConsentManager

import app.ui.SingletonHolder
import app.android.isTablet

import billing2.BillingManager

import billing4.BillingErrorEvent
import billing4.PaymentFinishedEvent

import billing5.BillingException

import com.android.billingclient.api.BillingClient
import com.lorrafen.sudoku.R

import ads.AdsApi


import lanvitec.LanviTecManager

import io.reactivex.Observable
import io.reactivex.Single

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.UnicastSubject

import timber.log.Timber

import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class AdsManager(
    private val appContext: Application,
    private val configuration: AdsConfiguration
) {

    /**
     * init passes the application and configuration to the holder. The no-argument getInstance is
     * made static for Java callers and returns the instance the holder keeps.
     */
    companion object FACTORY : SingletonHolder<AdsManager, Application, AdsConfiguration>(::AdsManager) {

        @JvmStatic
        override fun getInstance(): AdsManager = super.getInstance()

        fun init(application: Application,
                 configuration: AdsConfiguration
        ): AdsManager = getInstance(application, configuration)
    }

    private val adFreeAtStart = appContext.isTablet()

    /**
     * Status strings indexed by the ad-free flags; the columns are read by
     * purchaseStatus, nboStatus and serverStatus.
     */
    private val stateTable = arrayOf(
            arrayOf("missed", "none", "none"),
            arrayOf("undefine", "undefine", "undefine"),
            arrayOf("server", "rm_ads", "server"),
            arrayOf("server", "rm_ads", "server"),
            arrayOf("purchase", "rm_ads", "rm_ads"),
            arrayOf("purchase", "rm_ads", "rm_ads"),
            arrayOf("purchase,server", "rm_ads", "rm_ads,server"),
            arrayOf("purchase,server", "rm_ads", "rm_ads,server"),
            arrayOf("nbo", "nbo", "nbo"),
            arrayOf("nbo", "nbo", "nbo"),
            arrayOf("nbo,server", "nbo", "nbo,server"),
            arrayOf("nbo,server", "nbo", "nbo,server"),
            arrayOf("nbo,purchase", "nbo", "nbo,rm_ads"),
            arrayOf("nbo,purchase", "nbo", "nbo,rm_ads"),
            arrayOf("nbo,purchase,server", "nbo", "nbo,rm_ads,server"),
            arrayOf("nbo,purchase,server", "nbo", "nbo,rm_ads,server"))

    private var pendingAction: Runnable? = null
    private var pendingPlacement: String? = null

    /**
     * Both SKUs are registered with the billing manager as one-time in-app products.
     */
    private val skuTypes = hashMapOf(
            configuration.removeAdsSku to BillingClient.SkuType.INAPP,
            configuration.nboSku to BillingClient.SkuType.INAPP
    )

    /**
     * Holds ad_free_default and has_nbo, which survive restarts and shape the next startup.
     */
    private val prefs = appContext.getPrefs(appContext.packageName + "_init_val")
    private val billing = BillingManager.getOrCreate(appContext, configuration.storeKey, skuTypes)
    val adsHelper = CustomRateModule(appContext)
    /**
     * Shared SDK facade; its levelAttempt counter is raised by incrementLevelAttempt and moved
     * from -1 to 0 in init.
     */
    private val levelAttempts: AdsApi = ads.AdsManager.instance()
    private val analytics = AnalyticsManager.getInstance()
    private val remoteConfig = NorlaTixRepository.getInstance()
    private val adLoader = LanviTecManager.getInstance()
    /**
     * Keyed by screen name; an entry is removed when that screen's observable ends.
     */
    private val interstitialSubjects = ConcurrentHashMap<String, UnicastSubject<Bundle>>()
    /**
     * The value 1 means undecided and still counts as ad-free. Bit 2 is the config/server grant,
     * bit 4 the remove-ads purchase and bit 8 the NBO purchase; 0 means ads are shown. Every
     * update replaces the whole value.
     */
    private val adFreeFlags = AtomicInteger(1)
    private val adFreeSubject = PublishSubject.create<Boolean>()
    /**
     * Events wait here until a grant or enableAds settles the state; flushDelayedEvents then sends
     * and clears them.
     */
    private val delayedEvents = Collections.synchronizedList(LinkedList<AnalyticsEvent>())

    private val rewardedSubject = PublishSubject.create<Int>()
    /**
     * Set when the SDK reports a reward and cleared by each new request or consume, so a reward is
     * handed out at most once.
     */
    private val rewardPending = AtomicBoolean()
    private val rewardGameId = AtomicInteger()

    val adFreeObservable: Observable<Boolean>
        get() = adFreeSubject

    val rewardedObservable: Observable<Int>
        get() = rewardedSubject

    private val purchaseStatus: String
        get() = getTableValue(adFreeFlags.get(), 0)

    private val nboStatus: String
        get() = getTableValue(adFreeFlags.get(), 1)

    val serverStatus: String
        get() = getTableValue(adFreeFlags.get(), 2)

    /**
     * Returns the label for the mask and column, or "error" when either is out of range. Odd masks
     * above 1 read the same labels as the even mask one below. Example: mask 6 gives
     * "purchase,server", "rm_ads" and "rm_ads,server"; mask 16 gives "error".
     */
    private fun getTableValue(index: Int, role: Int): String {
        if (index < 0 || index >= stateTable.size) {
            return "error"
        }
        return if (role in 0..2) {
            stateTable[index][role]
        } else {
            "error"
        }
    }

    init {
        // Consent and the SDK setup must both complete before init runs. An error in either is
        // only logged, init never runs, and the mask stays at 1, which counts as ad-free.
        ConsentManager.getInstance().getConsentEvents()
                .andThen(levelAttempts.initCompletable)
                .doOnComplete { init() }
                .doOnError { e -> Timber.e(e, "AdsManager init error: ${e.message}") }
                .subscribe()
    }

    @Synchronized
    fun resetAds() {
        AdsApi.reset()
    }

    fun incrementLevelAttempt() {
        levelAttempts.levelAttempt += 1
        Timber.i("LevelAttempt incremented to ${levelAttempts.levelAttempt}")
    }

    private fun init() {

        // A stored earlier grant starts the app as undecided (1, ad-free) rather than showing ads
        // before billing answers.
        val adFreeDefault = if (prefs.getBoolean("ad_free_default", false)) 1 else 0
        applyAdFreeState(adFreeDefault)

        if (adFreeDefault != 0) {
            // If the mask is still 1 after 5 seconds, no grant was confirmed, so ads are turned
            // back on.
            Single.timer(5, TimeUnit.SECONDS)
                    .doOnSuccess { if (adFreeFlags.get() == 1) enableAds() }
                    .doOnError { e -> Timber.w(e, "Reset Ads timer error") }
                    .subscribe()
        }

        billing.eventStream.doOnNext { event ->
            Timber.i("Registered Billing event: $event")

            // Product info is fetched only for logging; the purchase state itself arrives through
            // purchasesFlowable.
            if (event is PaymentFinishedEvent) {
                val sku = event.purchase.sku
                billing.getProductInfoByType(sku, BillingClient.SkuType.INAPP)
                        .doOnSuccess { productInfo -> Timber.i("PurchaseEvent product: $productInfo") }
                        .subscribe()
            } else if (event is BillingErrorEvent) {
                // The error is reported against the remove-ads SKU, whichever product failed.
                logInAppError(event.errorCode)
            }
        }.subscribe()

        billing.purchasesFlowable
                .doOnNext { purchases ->

                    delayedEvents.add(AnalyticsEvent.nbo_status)

                    Timber.v("Purchases: $purchases")

                    // The server bit is carried over from the current mask. The purchase bits are
                    // rebuilt from this list, so a purchase missing from it loses its bit.
                    val serverStatusBit = adFreeFlags.get() and 2
                    var clientStatusBit = 0

                    for (purchase in purchases) {
                        if (configuration.removeAdsSku == purchase.sku) {
                            delayedEvents.add(AnalyticsEvent.ad_removed)
                            clientStatusBit = clientStatusBit or 4
                            continue
                        }
                        if (configuration.nboSku == purchase.sku) {
                            delayedEvents.add(AnalyticsEvent.nbo_applied)
                            clientStatusBit = clientStatusBit or 8

                            // has_nbo remembers an NBO purchase, so a later list without it can be
                            // reported as revoked.
                            prefs.edit {
                                putBoolean("has_nbo", true)
                            }
                        }
                    }

                    //Trigger NBO revoked flag, if there was NBO purchased before, but now it is invalid
                    if ((clientStatusBit and 8) == 0 && prefs.getBoolean("has_nbo", false)) {
                        delayedEvents.add(AnalyticsEvent.nbo_revoked)
                        prefs.edit {
                            putBoolean("has_nbo", false)
                        }
                    }

                    // Example: server bit 2 plus a remove-ads purchase gives 6, which is a grant;
                    // no server bit and no purchases give 0, which goes to enableAds.
                    if ((serverStatusBit or clientStatusBit) > 0) {
                        onPurchasesGranted(serverStatusBit or clientStatusBit)
                    } else {
                        enableAds()
                    }
                }
                .doOnError { e ->
                    Timber.i("getPurchasesObservable error: $e")
                    // An error ends this subscription, so later purchase updates are no longer
                    // observed.
                    logInAppError(BillingException.wrap(e).getCode())
                }
                .subscribe()

        // Only state value 4 is treated as a reward. The id stored by requestRewarded is emitted
        // so the game can claim it through consumePendingPlacement.
        AdsApi.observeRewardedState()
                .filter { it == 4 }
                .doOnNext {
                    rewardPending.set(true)
                    val gameId = rewardGameId.get()
                    Timber.d("[REWARDED] has reward for gameId = $gameId")
                    rewardedSubject.onNext(gameId)
                }
                .doOnError { e -> Timber.e(e, "Error on RewardedCallback") }
                .subscribe()

        // Each config emission may grant the server bit through onAdsStateChanged.
        remoteConfig.configFlow
                .doOnNext { config -> onAdsStateChanged(config) }
                .doOnError { e -> app.analytics3.Logger2.logException(e) }
                .subscribe()

        if (remoteConfig.isBonusEnabled()) {
            // Keeps the purchase bits (12 = 8|4) and adds the server bit 2; for example, mask 8
            // becomes 10.
            onPurchasesGranted((adFreeFlags.get() and 12) or 2) //mask for nbo/remAds
        }

        // Because mask 1 counts as ad-free, ads start here only when the stored default was false
        // and nothing has granted since.
        if (!isAdFree()) {
            AdsApi.enableBanner()
            AdsApi.enableInterstitial()
            AdsApi.enableRewarded()
        }

        // Only -1 is rewritten; a count already recorded is kept.
        if (levelAttempts.levelAttempt == -1) {
            levelAttempts.levelAttempt = 0
        }

        Timber.d("AdsManager initialization complete")
    }

    private fun logInAppError(code: Int) {
        Timber.e("logInAppError: $code")
        Event.EventBuilder(AnalyticsEvent.iap_failed.name)
                .putEnumInt(EventParam.errorCode, code)
                .putEnumValue(EventParam.iapid, configuration.removeAdsSku)
                .build()
                .send(analytics)
    }

    private fun onAdsStateChanged(config: ExternalConfig) {
        // Marketing milestones follow every config, premium or not.
        MilestoneTracker.setConfig(config.marketingEventsConfig)

        // A non-premium config leaves the mask unchanged. No path in this class clears the server
        // bit once it is set.
        if (config.isPremium) {
            val masks = (adFreeFlags.get() and 12) or 2
            onPurchasesGranted(masks)
        }
    }

    @Synchronized
    private fun onPurchasesGranted(masks: Int) { //mask for nbo/remAds
        delayedEvents.add(AnalyticsEvent.remove_ads)
        // Mask 0 or 1 means no grant was active yet, so this first grant is stored as the startup
        // default.
        if (adFreeFlags.get() <= 1) {
            delayedEvents.add(AnalyticsEvent.remove_ads_first)
            prefs.edit {
                putBoolean("ad_free_default", true)
            }
        }
        applyAdFreeState(masks)
        AdsApi.reset()
        AdsApi.disableBanner()
        AdsApi.disableInterstitial()
        AdsApi.disableRewarded()
        // The pending action runs once, whichever of this method or enableAds settles the state
        // first.
        pendingAction?.run()
        pendingAction = null
        // Flushes last, so events queued by the purchases handler go out with this decision.
        flushDelayedEvents()
    }

    @Synchronized
    private fun enableAds() {
        // Does nothing while a bonus is enabled or when ads are already on (mask 0). Events are
        // flushed in every case.
        if (!remoteConfig.isBonusEnabled() &&
                adFreeFlags.get() >= 1) {
            delayedEvents.add(AnalyticsEvent.enable_ads)
            applyAdFreeState(0)
            prefs.edit {
                putBoolean("ad_free_default", false)
            }
            AdsApi.enableBanner()
            AdsApi.enableInterstitial()
            AdsApi.enableRewarded()
            pendingAction?.run()
            pendingAction = null
        }
        flushDelayedEvents()
    }

    private fun flushDelayedEvents() {
        // The unlocked size check avoids taking the lock when the list is empty. Iterating a
        // synchronized list requires holding its lock, and clearing under that same lock means no
        // event is sent twice.
        if (delayedEvents.size > 0) {
            synchronized(delayedEvents) {
                if (delayedEvents.size > 0) {
                    for (event in delayedEvents) {
                        event.send()
                    }
                    delayedEvents.clear()
                }
            }
        }
    }

    /**
     * Only one action is held; a second call replaces the first if it has not run yet.
     */
    @Synchronized
    fun setPendingAction(action: Runnable) {
        pendingAction = action
    }

    @Synchronized
    fun showBanner(container: FrameLayout) {
        if (!isAdFree()) {
            AdsApi.showBanner("banner_b_num2", BannerPosition.BOTTOM, container)
        }
    }

    @UiThread
    fun showAppOpen(activity: Activity?): Boolean {
        // Returns false without asking the loader when the app is ad-free, the activity is null or
        // the activity is finishing.
        return if (!isAdFree() && activity != null && !activity.isFinishing) {
            adLoader.showInterstitial(activity)
        } else {
            false
        }
    }

    fun showInterstitialIntent(placement: String,
                               screenName: String,
                               intent: Intent
    ): Boolean {
        // The intent travels under "INTENT" to whichever screen observes screenName after the ad.
        val bundle = Bundle().apply {
            putParcelable("INTENT", intent)
        }
        return showInterstitial(placement, screenName, bundle)
    }

    fun showInterstitial(placement: String,
                         screenName: String,
                         bundle: Bundle
    ): Boolean {

        // A start_level placement is counted as an attempt even when no ad is shown.
        if (placement == "start_level") {
            incrementLevelAttempt()
        }

        val canShow = AdsApi.showInterstitial(placement)
        if (canShow) {
            // The bundle reaches the screen's subject when this stream completes, which takeUntil
            // triggers at the first state 4.
            AdsApi.observeInterstitialState()
                    .takeUntil { it == 4 }
                    .doOnComplete { getInterstitialSubject(screenName).onNext(bundle) }
                    .subscribe()
        }
        Timber.d("inter ask show on $screenName, readyToShow = $canShow")
        return canShow
    }

    fun showInterstitialAction(placement: String,
                               screenName: String,
                               actionName: String
    ): Boolean {
        val bundle = Bundle()
        // An empty action name leaves the bundle empty.
        if (actionName.isNotEmpty()) {
            bundle.putString("SIMPLE_ACTION", actionName)
        }
        return showInterstitial(placement, screenName, bundle)
    }

    fun getInterstitialObservable(screenName: String): Observable<Bundle> {
        // A UnicastSubject accepts one observer and buffers bundles until that observer
        // subscribes. doFinally removes the map entry when the observer ends, so the next call
        // starts a new subject.
        return getInterstitialSubject(screenName)
                .doFinally { clearInterstitialSubject(screenName) }
    }

    @Synchronized
    fun requestRewarded(placement: String, gameId: Int): Boolean {
        if (!isAdFree()) {
            pendingPlacement = placement
            // Clears any reward left from an earlier request and records which game asked, so
            // consumePendingPlacement can match it.
            rewardPending.getAndSet(false)
            rewardGameId.getAndSet(gameId)
            return AdsApi.showRewarded(placement)
        }
        return false
    }

    fun consumePendingPlacement(gameId: Int): String? {
        // Example: requestRewarded(p, 7), then a reward, then consumePendingPlacement(7) returns
        // p. A second call, or a call with 8, returns null. The caller's id is stored either way.
        val expected = rewardGameId.getAndSet(gameId)
        val isPending = rewardPending.getAndSet(false)
        var placement: String? = null
        if (isPending && expected == gameId) {
            placement = pendingPlacement
            pendingPlacement = null
        }
        return placement
    }

    fun isAdFree(): Boolean {
        // The undecided value 1 also counts as ad-free.
        return adFreeFlags.get() > 0
    }

    fun isNboApplied(): Boolean {
        return (adFreeFlags.get() and 8) > 0
    }

    fun isNativeReady(placement: String): Boolean =
        AdsApi.isNativeReady(placement)

    fun isRewardedReady(placement: String): Boolean =
        AdsApi.isRewardedReady(placement)

    private fun getInterstitialSubject(screenName: String): UnicastSubject<Bundle> {
        return interstitialSubjects.getOrPut(screenName) { UnicastSubject.create() }
    }

    private fun clearInterstitialSubject(screenName: String) {
        interstitialSubjects.remove(screenName)
    }

    private fun applyAdFreeState(states: Int) {
        // Every state change passes through here: analytics gets the NBO label, observers get the
        // ad-free flag and the front screen's refresher runs.
        adFreeFlags.set(states)
        analytics.putParam("nbo", nboStatus)
        adFreeSubject.onNext(isAdFree())
        bannerRefresher?.run()
        Timber.d("inApps = ${Integer.toBinaryString(adFreeFlags.get())} = $purchaseStatus")
    }

    /**
     * The screen in front sets it (null when it pauses); it runs after each change of the ad-free
     * state, so that screen's badge and banner follow the state.
     */
    @Volatile
    private var bannerRefresher: Runnable? = null

    fun setBannerRefresher(refresher: Runnable?) {
        bannerRefresher = refresher
    }

    fun isInterstitialAvailable(placement: String): Boolean =
        AdsApi.isInterstitialCached(placement)

    /**
     * Takes the banner off the screen; the next showBanner brings it back.
     */
    fun destroyBanner() {
        AdsApi.reset()
    }

    fun restorePurchases() {
        billing.restorePurchases()
    }

    fun cancelNboPurchase() {
        cancelPurchase(configuration.nboSku)
    }

    fun cancelRemoveAdsPurchase() {
        cancelPurchase(configuration.removeAdsSku)
    }

    fun cancelPurchase(sku: String) {
        // Only the first emitted purchase list is checked. The matching SKU is consumed, and
        // consume errors are ignored.
        billing.purchasesFlowable
                .firstElement()
                .doOnSuccess { purchases ->
                    Timber.d("Purchases: $purchases")

                    var has = false
                    for (purchase in purchases) {
                        if (sku == purchase.sku) {
                            has = true
                            billing.consumeProduct(sku)
                                    .onErrorComplete()
                                    .subscribe()
                            break
                        }
                    }

                    if (!has) {
                        Toast.makeText(appContext,
                                "No purchases to cancel. Try to click ${appContext.getString(R.string.pref_title_restore_purchases)} first.",
                                Toast.LENGTH_SHORT)
                                .show()
                    }
                }
                .subscribe()
    }

    fun setAdsCampaign(screen: AppScreen?) {
        // A null screen clears the campaign name by passing null.
        AdsApi.setCampaign(screen?.name)
    }

    fun purchaseNboOffer(activity: Activity?) {
        // A null activity starts no purchase.
        if (activity != null) {
            billing.purchase(activity, configuration.nboSku).subscribe()
        }
    }

    fun purchaseRemoveAds(activity: Activity?) {

        if (activity != null) {
            billing.purchase(activity, configuration.removeAdsSku).subscribe()
        }
    }
}

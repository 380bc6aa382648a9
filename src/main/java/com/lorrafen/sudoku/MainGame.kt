/*
 * Configures the concrete application: it picks the game mode and navigator and runs startup
 * wiring in initApplication. Repositories, the session tracker and ads start at once, but most
 * tracking waits until the consent event stream completes. After that, three Rx subscriptions run:
 * one maps app-state codes to session and notification work, one copies the completed-game count
 * into the inherited backing field, and one stamps each foreground start. The session tracker is
 * assigned before the consent subscription is made, and every callback that dereferences it with
 * !! depends on that order.
 */
package com.lorrafen.sudoku

import app.abtest.GsInterCellsAbTest
import app.abtest.NavbarDisableGroup
import app.abtest.OnelineNewGroup
import app.abtest.OnelineNewV1Group
import app.abtest.SmessageLowRateGroup
import app.abtest.SmessageOnlyAbTest
import app.abtest.UnityNewGroup
import app.abtest.UnityOldGroup
import achievements.AchievementManager
import app.adid.AdIdProvider
import ads2.AdsManager
import ads2.OrientationTracker
import ads2.SessionStorage
import app.analytics3.AdClickTracker
import app.analytics3.AnalyticsEvent
import app.analytics3.FirstInputTracker
import app.analytics3.Logger2 as AnalyticsLogger2
import app.analytics3.MilestoneTracker
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import billing.BillingConfig
import com.lorrafen.modules.MultiProcessApplication
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import app.config2.NorlaTixRepository
import app.consent.ConsentManager
import app.difficulty.GamePreferences
import app.difficulty.LevelProvider
import app.analytics3.Logger2
import navigation3.Navigator
import navigation3.ObjectUtils
import navigation3.SessionTracker
import navigation3.UnityNavigator
import notifications.NotificationScheduler
import notifications.SeasonNotificationScheduler
import app.oneline.OneLineSettings
import app.prefs2.AppPreferences
import app.prefs2.PrefsStore
import app.sudoku.presenter.GameProvider
import app.sudoku.presenter.KillerMode
import io.reactivex.Single
import app.services.AppServices
import splitinstall.SplitFeatureController
import app.startmessage.StartMessageStorage
import app.support.ZendeskConfiguratorImpl
import app.support.ZendeskSupport
import app.trend.TrendRepository
import app.android.isTablet
import app.ui.isAllowRunUnity

class MainGame : LorrafenApplication() {

    override val gameFactory: GameProvider = KillerMode()

    override val navigator: Navigator
        get() = UnityNavigator

    fun checkSilentSignIn(activity: Activity?, contentView: View?) {}
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {}

    /**
     * Null until initApplication runs; the Rx callbacks below dereference it with !!.
     */
    private var mSessionEventManager: SessionTracker? = null

    /**
     * Registers the listed groups first, because checkAll evaluates only what initialize was
     * given.
     */
    private fun initAbTests() {
        abHelper.initialize(this,
            listOf(NavbarDisableGroup, GsInterCellsAbTest, SmessageOnlyAbTest, SmessageLowRateGroup, OnelineNewGroup, OnelineNewV1Group,UnityNewGroup,UnityOldGroup))
        abHelper.checkAll()
    }

    private fun initOwnClasses() {
        Logger2.info("Init internal classes")
        NotificationScheduler.createChannel(this)
        LevelProvider.init(this)
        MilestoneTracker.init(this)
        FirstInputTracker.init(this)
        OrientationTracker.setContext(this)
    }

    private fun onAppInBackground() {
        // The daily notification is scheduled while the app is in the background and cancelled
        // when it returns; the active seasons' alarms are set once per season.
        NotificationScheduler.scheduleDaily(this)
        SeasonNotificationScheduler.scheduleAll(this)
        // Orientation tracking is reset in the background and resumed in the foreground only on
        // tablets.
        if (isTablet()) {
            OrientationTracker.getInstance().reset()
        }
    }

    private fun onAppInForeground() {
        NotificationScheduler.cancelAll(this)
        if (isTablet()) {
            OrientationTracker.getInstance().resume()
        }
    }

    private fun setUserIdentifier() {
        // Waits for both the advertising info and the second id, but reports only on the
        // advertising info; when that is null, no event is sent.
        Single.zip(AdIdProvider.getInstance().observeAdInfoOnMainThread(), AdIdProvider.getInstance().firebaseIdSingle) { info: AdvertisingIdClient.Info?, firebaseId: String? ->
            info?.let {
                if (TextUtils.isEmpty(info.id)) {
                    AnalyticsEvent.gps_adid_null.send()
                }
                if (info.isLimitAdTrackingEnabled) {
                    AnalyticsEvent.limited_ad_tracking.send()
                }
            }
            // The combined value is never read; zip is used only to wait for both sources.
            true
        }.doOnError {
            Logger2.debug("Error on setUserIdentifier ${it.localizedMessage}")
        }.subscribe()
    }

    private fun startApplicationStateMonitoring() {
        // Emitted values other than 100 and 101 fall through the when and are ignored.
        AppServices.provideCounter().doOnNext { i ->
            // 100: the app went to the background, 101: the app came to the foreground
            when (i) {
                100 -> {
                    mSessionEventManager!!.onAppBackground()
                    onAppInBackground()
                }
                101 -> {
                    mSessionEventManager!!.onAppForeground()
                    onAppInForeground()
                }
            }
        }.doOnError { throwable ->
            Logger2.error(throwable, "Error on Application state monitoring")
        }.subscribe()
    }

    private fun startGameStateMonitoring() {
        // startWith(0) makes gamesWinCount read 0 until the repository emits, and each later count
        // overwrites the field.
        RepositoryProvider.getInstance()
            .gameRepository
            .observeCompletedGameCount()
            .startWith(0)
            .doOnNext { integer -> gamesWinCountBackingField = integer }
            .subscribe()
    }

    private fun startSessionMonitoring() {
        // Only state 101 passes the filter, so every foreground start restarts the session clock
        // and reports the start to the tracker.
        AppServices.provideSettingsFlow().flatMap { it.getStateObservable() }.filter { i: Int -> i == 101 }
            .doOnNext { integer ->
                startSessionTime = System.currentTimeMillis()
                val prevAppStartCount: Int = SessionStorage.readSessionCount(this)
                // A stored count of 0 marks the very first start, so the first-open time and the
                // code are written only then. For example, a stored count of 3 skips the block.
                if (prevAppStartCount == 0) {
                    val prefs: PrefsStore = AppPreferences(this)
                    prefs.setFirstMainScreenOpenTime(startSessionTime)
                    prefs.setFirstOpenVersionCode(301002)
                }
                mSessionEventManager!!.onAppStarted()
            }
            .doOnError { throwable ->
                Logger2.error(throwable, "Error on Session state monitoring")
            }.subscribe()
    }

    companion object {
        /**
         * Shared by the class; it holds the class-load time until the first 101 state replaces it.
         */
        private var startSessionTime = System.currentTimeMillis()
    }

    override fun initApplication() {
        val context: Application = this

        RepositoryProvider.init(context)
        NorlaTixRepository.getInstance(context)
        mSessionEventManager = SessionTracker(context)

        ebAdsInit()

        AdsManager.FACTORY.init(this, BillingConfig())

        TrendRepository.getInstance(context)
        OneLineSettings.getInstance(context)
        GamePreferences.getInstance(context)

        // These steps run only when the consent stream completes; if it errors or never completes,
        // none of the monitoring starts.
        ConsentManager.get().getConsentEvents()
            .doOnComplete {
                AdClickTracker.register()
                initOwnClasses()
                initSdkClasses()
                ZendeskSupport.getInstance(context, ZendeskConfiguratorImpl(context))
                setUserIdentifier()
                startApplicationStateMonitoring()
                startGameStateMonitoring()
                startSessionMonitoring()
                mSessionEventManager!!.onIdle()
            }.subscribe()

        // A/B tests, achievements and the remaining singletons start right away and do not wait
        // for consent.
        initAbTests()
        AchievementManager.getInstance(context)
        ObjectUtils.validate(context)
        StartMessageStorage.getInstance(context)
        val splitController: SplitFeatureController = SplitFeatureController.getInstance(this)
        val appContext: Context = applicationContext
        // The norlatix feature module is installed only when isUnityAllowed returns false.
        if (!appContext.isAllowRunUnity) {
            splitController.requireModule("sudoku_feature_norlatix")
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        try {
            // The memory event is sent only from the main process, and any exception here is
            // logged rather than rethrown.
            if (MultiProcessApplication.isMainProcess(this)) {
                AnalyticsEvent.memory_warning.send()
            }
        } catch (e: Exception) {
            AnalyticsLogger2.logException(e)
        }
    }
}

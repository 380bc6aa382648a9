/*
 * Wraps a replaceable BannerManager and forwards loads and readiness queries to whichever manager
 * is current. It keeps the activity and container weakly so a fresh manager can be attached when a
 * config change switches ad networks. Ready events pass through a SwitchableObservable, so
 * subscribers stay subscribed while managers are swapped. Each new manager's completed init emits
 * on reloadObservable. Config changes may come from any thread but are applied on the main thread.
 */
package ads.banner3

import android.app.Activity
import androidx.annotation.MainThread
import ads.tracking.SwitchableObservable
import ads.tracking.isMainThread
import app.ads.mediation.MediationParamsEnricher
import app.banner.BannerContainer
import impression.BidParams
import app.mediation.MediatorConfig
import java.lang.ref.WeakReference
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

internal class BannerManagerImpl(
    initialConfig: MediatorConfig,
    private val managerFactory: BannerManagerFactory,
    private val mediationInfo: MediationParamsEnricher
) : BannerManager {

    /**
     * A BehaviorSubject, so a new subscriber to reloadObservable gets the latest init completion
     * at once, then one more emission for each later manager whose init completes.
     */
    private val reloadSubject = BehaviorSubject.create<Unit>()
    /**
     * readyEvents subscribers subscribe to this relay once; createManager points its source at
     * each new manager's readyEvents.
     */
    private val reloadRelay: SwitchableObservable<Unit> = SwitchableObservable()

    /**
     * Readable from outside, but written only by updateConfig.
     */
    var config = initialConfig
        private set

    /**
     * Must stay below reloadSubject and reloadRelay, because createManager uses both while the
     * object is being constructed.
     */
    private var manager: BannerManager = createManager(initialConfig)

    /**
     * Both references start empty, so attachIfEnabled does nothing until attach has been called.
     */
    private var activityRef = WeakReference<Activity?>(null)
    private var containerRef = WeakReference<BannerContainer?>(null)

    val reloadObservable: Observable<Unit>
        get() = reloadSubject

    @MainThread
    override fun attach(activity: Activity, bannerContainer: BannerContainer) {
        clearReferences()
        activityRef = WeakReference(activity)
        containerRef = WeakReference(bannerContainer)
        attachIfEnabled()
    }

    private fun clearReferences() {
        activityRef.clear()
        containerRef.clear()
    }

    /**
     * Init errors are swallowed by the empty onError, so a manager whose init fails never emits on
     * reloadSubject.
     */
    private fun createManager(config: MediatorConfig): BannerManager {
        val manager = managerFactory.createBannerManager(config.adNetwork)
        manager.initSubscription
            .subscribeBy(onError = { }) { reloadSubject.onNext(Unit) }
        reloadRelay.setSource(manager.readyEvents)
        return manager
    }

    @MainThread
    private fun attachIfEnabled() {
        // When disabled it returns early but keeps the references, so a later enable can still
        // attach. It also skips attaching if either object has been collected.
        if (!config.isEnabled) return

        val activity = activityRef.get()
        val container = containerRef.get()
        if (activity != null && container != null) {
            manager.attach(activity, container)
        }
    }

    /**
     * Unregisters the old manager, then builds a new one from the current config and reattaches it
     * with the stored activity and container.
     */
    @MainThread
    private fun reloadManager() {
        releaseManager()
        manager = createManager(config)
        attachIfEnabled()
    }

    /**
     * Only unregisters; the manager object stays current, so load and status calls still go to it.
     */
    @MainThread
    private fun releaseManager() {
        manager.unregister()
    }

    /**
     * Change cases: a different adNetwork rebuilds the manager. With the same network, false→true
     * attaches and true→false unregisters. Equal enabled flags only store the config. For example,
     * going from enabled to disabled on the same network only calls releaseManager.
     */
    fun updateConfig(current: MediatorConfig) {
        if (isMainThread()) {
            val previous = config
            config = current
            mediationInfo.currentConfig = current
            if (previous.adNetwork != current.adNetwork) {
                reloadManager()
            } else {
                if (!previous.isEnabled && current.isEnabled) {
                    attachIfEnabled()
                } else if (previous.isEnabled && !current.isEnabled) {
                    releaseManager()
                }
            }
        } else {
            // Off the main thread the same steps are posted to the main thread and run later.
            // config has not changed yet when this method returns.
            Completable
                .fromAction {
                    val previous = config
                    config = current
                    mediationInfo.currentConfig = current
                    if (previous.adNetwork != current.adNetwork) {
                        reloadManager()
                    } else {
                        if (!previous.isEnabled && current.isEnabled) {
                            attachIfEnabled()
                        } else if (previous.isEnabled && !current.isEnabled) {
                            releaseManager()
                        }
                    }
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * These getters read the current manager on each access. A Completable or status read before a
     * reload still reflects the old manager.
     */
    override val initSubscription: Completable
        get() = manager.initSubscription

    override fun load(impressionId: BidParams, params: BannerLoadParams): Single<BannerResult> {
        return manager.load(impressionId, params)
    }

    override val readyEvents: Observable<Unit>
        get() = reloadRelay

    override val isInitialized: Boolean
        get() = manager.isInitialized

    override val isReady: Boolean
        get() = manager.isReady

    /**
     * Clearing the references means a later updateConfig cannot reattach until attach is called
     * again.
     */
    @MainThread
    override fun unregister() {
        clearReferences()
        releaseManager()
    }
}

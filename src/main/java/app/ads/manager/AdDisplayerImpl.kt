/*
 * Forwards showAd and the readiness queries to a current AdDisplayer. updateConfig replaces that
 * displayer with a new factory-built one only when the ad network changes. The initSubscription of
 * each built manager is subscribed at once, and its completion emits on changeSignal. Because the
 * subject is a BehaviorSubject, late subscribers still receive the last emission. updateConfig
 * also pushes the config into the MediationParamsEnricher.
 */
package app.ads.manager

import android.app.Activity
import app.ads.mediation.MediationParamsEnricher
import app.mediation.MediatorConfig
import impression.BidParams
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

/**
 * Delegates to an ad manager that is rebuilt whenever the configured ad network changes.
 */
class AdDisplayerImpl(
    initialConfig: MediatorConfig,
    private val managerFactory: AdManagerFactory,
    private val mediationInfo: MediationParamsEnricher
) : AdDisplayer {

    /**
     * This is declared before adManager because buildManager uses it in adManager's initializer.
     * Initializers run in order, so moving it below would leave it null there.
     */
    private val changeSubject: BehaviorSubject<Unit> = BehaviorSubject.create()

    private var adManager: AdDisplayer = buildManager(initialConfig)

    val changeSignal: Observable<Unit>
        get() = changeSubject

    var currentConfig: MediatorConfig = initialConfig
        private set

    override fun showAd(activity: Activity, impressionId: BidParams): Single<AdLoadResult> {
        return adManager.showAd(
            activity = activity,
            impressionId = impressionId
        )
    }

    override val initSubscription: Completable
        get() = adManager.initSubscription

    override val isInitialized: Boolean
        get() = adManager.isInitialized

    override val isReady: Boolean
        get() = adManager.isReady

    fun updateConfig(value: MediatorConfig) {
        // With the same network, the existing manager keeps its init state and only the stored
        // configs change.
        if (currentConfig.adNetwork != value.adNetwork) {
            adManager = buildManager(value)
        }
        currentConfig = value
        mediationInfo.currentConfig = value
    }

    private fun buildManager(config: MediatorConfig): AdDisplayer {
        return managerFactory
            .createManager(config.adNetwork)
            .also { adManager ->
                adManager.initSubscription
                    .subscribe({ changeSubject.onNext(Unit) }, { })
            }
    }

}

/*
 * Forwards rewarded ad calls to an inner adapter built by ManagerFactory, and replaces that
 * adapter when the configured ad network changes. Each adapter's init completion pushes Unit into
 * a BehaviorSubject exposed as initEvents. Its ready events are switched into one
 * SwitchableObservable, so readyEvents stays the same stream across adapter swaps.
 */
package app.mediation2

import android.app.Activity
import impression.BidParams
import app.mediation.MediatorConfig
import app.ads.mediation.MediationParamsEnricher
import ads.tracking.SwitchableObservable
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

/**
 * Common ad manager.
 * Based on [MediatorConfig] selects proper ad provider which will manage ad events.
 */
class MediationAdManager(
    initialConfig: MediatorConfig,
    private val managerFactory: ManagerFactory,
    private val mediationInfo: MediationParamsEnricher
) : MediationAdapter {

    private val readySubject = BehaviorSubject.create<Unit>()
    private val initSignal = SwitchableObservable<Unit>()

    /**
     * Declared after both subjects because createManager uses them and Kotlin initialises
     * properties in declaration order.
     */
    private var manager: MediationAdapter = createManager(initialConfig)

    var config: MediatorConfig = initialConfig
        set(value) {
            // Only a network change rebuilds the adapter; other config edits keep the current one.
            if (field.adNetwork != value.adNetwork) {
                manager = createManager(value)
            }
            field = value
            mediationInfo.currentConfig = value
        }

    /**
     * As a BehaviorSubject, it replays the last Unit at once to late subscribers.
     */
    val initEvents: Observable<Unit>
        get() = readySubject

    private fun createManager(config: MediatorConfig): MediationAdapter {
        val adapter = managerFactory.createManager(config.adNetwork)

        // An init error emits nothing here.
        adapter.initSubscription.subscribeBy(onError = { }) {
            readySubject.onNext(Unit)
        }
        initSignal.setSource(adapter.readyEvents)

        return adapter
    }

    override fun show(
        activity: Activity,
        impressionId: BidParams
    ): Single<AdResult> =
        manager.show(activity, impressionId)

    override val initSubscription: Completable
        get() = manager.initSubscription

    override val readyEvents: Observable<Unit>
        get() = initSignal

    override val isInitialized: Boolean
        get() = manager.isInitialized

    override val isReady: Boolean
        get() = manager.isReady
}

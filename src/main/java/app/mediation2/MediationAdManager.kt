package app.mediation2

import android.app.Activity
import impression.BidParams
import app.mediation.MediatorConfig
import app.ads.mediation.MediationParamsEnricher
import ads.tracking.SwitchableObservable
import ss.b_2
import ss.r_2
import ss.x_2
import tt.h
import vt.a_2

/**
 * Common ad manager.
 * Based on [MediatorConfig] selects proper ad provider which will manage ad events.
 */
class MediationAdManager(
    initialConfig: MediatorConfig,
    private val managerFactory: ManagerFactory,
    private val mediationInfo: MediationParamsEnricher
) : MediationAdapter {

    private val readySubject = a_2.c1<Unit>()
    private val initSignal = SwitchableObservable<Unit>()

    /**
     * Declared after readySubject and initSignal, because createManager uses both during property
     * initialization.
     */
    private var manager: MediationAdapter = createManager(initialConfig)

    var config: MediatorConfig = initialConfig
        set(value) {
            // Only a change of network replaces the manager; other config changes keep the current
            // one.
            if (field.adNetwork != value.adNetwork) {
                manager = createManager(value)
            }
            field = value
            // Runs on every assignment, even when the network is unchanged.
            mediationInfo.setInitialConfig(value)
        }

    val initEvents: r_2<Unit>
        get() = readySubject

    private fun createManager(config: MediatorConfig): MediationAdapter {
        val adapter = managerFactory.createManager(config.adNetwork)

        // Init events from every adapter created here are forwarded into readySubject.
        adapter.initSubscription.h {
            readySubject.onNext(Unit)
        }
        // readyEvents always returns the same initSignal object, while its source follows the
        // newest adapter.
        initSignal.setSource(adapter.readyEvents)

        return adapter
    }

    override fun show(
        activity: Activity,
        impressionId: BidParams
    ): x_2<AdResult> =
        manager.show(activity, impressionId)

    override val initSubscription: b_2
        get() = manager.initSubscription

    override val readyEvents: r_2<Unit>
        get() = initSignal

    override val isInitialized: Boolean
        get() = manager.isInitialized

    override val isReady: Boolean
        get() = manager.isReady
}

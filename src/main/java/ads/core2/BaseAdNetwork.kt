/*
 * Runs a one-time SDK initialization for an ad network. Assigning a config that differs from the
 * current one calls initializeIfEnabled. When that config is enabled and nothing has started yet,
 * it waits for the first active activity and then calls the subclass's initializeSdk. The result
 * moves initState to initialized or failed and is passed to every subscriber of initCompletable
 * through a CompletableSubject. On success the network is also recorded in NetworkInitTracker.
 */
package ads.core2

import android.content.Context
import activity.lifecycle.ActivityProvider
import ads.AdActivities
import androidx.annotation.CallSuper
import app.ads.context.AdContext
import app.ads.log.EasyAdsLogger
import app.auction3.AdNetworkConfig
import app.consent.ConsentFacade
import com.lorrafen.ads.AdNetwork
import java.util.Locale
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.Completable
import io.reactivex.subjects.CompletableSubject

internal abstract class BaseAdNetwork<Config : AdNetworkConfig>(
    protected val adNetwork: AdNetwork,
    initialConfig: Config,
    di: AdContext,
) : AdNetworkController<Config> {

    /**
     * STATE_NEW is the only state from which initializeIfEnabled starts work, and nothing here
     * resets initState, so a failed network is never retried by this class.
     */
    private companion object {
        private const val STATE_NEW = 0
        private const val STATE_INIT_STARTED = 1
        private const val STATE_SDK_INIT = 2
        private const val STATE_INITIALIZED = 3
        private const val STATE_INIT_FAILED = 4
    }

    /**
     * Locale.ROOT keeps the upper-casing the same on every device locale, so a value of abc always
     * gives [ABC].
     */
    protected val tag: String = "[${adNetwork.value.uppercase(Locale.ROOT)}]"

    protected val context: Context = di.context
    protected val prefs: ConsentFacade = di.consent
    protected val activityTracker: ActivityProvider = di.activityTracker

    private var initState: Int = STATE_NEW
    private val initSubject: CompletableSubject = CompletableSubject.create()

    private inner class ConfigDelegate(
        value: Config,
    ) : ObservableProperty<Config>(value) {

        // Fires only when assigning a value that is not equal to the old one. The constructor
        // value never passes through here, so it starts nothing by itself.
        override fun afterChange(property: KProperty<*>, oldValue: Config, newValue: Config) {
            if (oldValue != newValue) {
                initializeIfEnabled(newValue)
            }
        }
    }

    private val configDelegate = ConfigDelegate(initialConfig)

    override var config: Config by configDelegate

    override val initCompletable: Completable
        get() = initSubject

    override val isInitialized: Boolean
        get() = initState == STATE_INITIALIZED

    @CallSuper
    protected open fun initializeIfEnabled(config: Config) {
        // A disabled config leaves the state at STATE_NEW, so a later enabled config can still
        // start initialization. Once started, any further config is ignored here.
        if (config.isEnabled && initState == STATE_NEW) {
            initState = STATE_INIT_STARTED
            EasyAdsLogger.logInfo("$tag initialization called")

            // Waits for the first active activity before starting the SDK. If the stream ends
            // without one, firstOrError fails and the error branch below runs.
            AdActivities.asActiveActivityObservable(activityTracker)
                .firstOrError()
                .ignoreElement()
                .doOnComplete { startInitialization() }
                .subscribeBy({ throwable ->
                    EasyAdsLogger.logSevere("$tag initialization error", throwable)
                    initState = STATE_INIT_FAILED
                    initSubject.onError(throwable)
                })
        }
    }

    private fun startInitialization() {
        EasyAdsLogger.logInfo("$tag initialization started")
        // isInitialized stays false while the SDK call is pending.
        initState = STATE_SDK_INIT

        initializeSdk(
            onSuccess = {
                EasyAdsLogger.logInfo("$tag initialization finished")
                initState = STATE_INITIALIZED
                initSubject.onComplete()
                NetworkInitTracker.markInitialized(adNetwork)
            },
            onError = { error ->
                EasyAdsLogger.logSevere("$tag initialization failed", error)
                initState = STATE_INIT_FAILED
                initSubject.onError(error)
            }
        )
    }

    /**
     * onSuccess and onError each set a final state and terminate initSubject, so a subclass
     * reports its result through exactly one of them, once.
     */
    protected abstract fun initializeSdk(
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit,
    )
}

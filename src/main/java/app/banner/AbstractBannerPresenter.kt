/*
 * Keeps a banner presenter's lifecycle as an Int state guarded by a lock and mirrored into a
 * BehaviorSubject. transitionTo rejects SHOWING once shown, CLICKED before showing, and any change
 * after DESTROYED, while destroy moves to DESTROYED and completes the stream. Subclasses supply
 * bannerView for bindHeightController, and the init subscription forwards SHOWING and CLICKED to
 * the logger.
 */
package app.banner

import ads.banner2.BannerHeightProvider
import android.view.View
import androidx.annotation.CallSuper
import app.ads.easybanner.EasyBannerModule
import app.banner.logger.BannerLogger
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import impression.ImpressionData
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

abstract class AbstractBannerPresenter(
    final override val impressionData: ImpressionData,
    private val logger: BannerLogger,
) : BannerPresenter {

    private val logTag = "[AD: ${impressionData.network}]"

    /**
     * Volatile so that isShowing can read it without taking the lock.
     */
    @Volatile
    private var state: Int = BannerState.IDLE

    private val stateSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(state)
    override val stateStream = stateSubject as Observable<Int>

    private val lock = ReentrantLock()

    /**
     * Returns true only when the state changed. For example, from IDLE a move to CLICKED is
     * rejected because 0 < SHOWING, but from SHOWING it is accepted. Requests for the current
     * state or for DESTROYED return false.
     */
    fun transitionTo(newState: Int): Boolean {
        EasyBannerModule.instance.logFine("$logTag Attempt State Transition: ${BannerState.label(newState)}")
        lock.withLock {
            if (state != newState) {
                when {
                    newState == BannerState.DESTROYED -> {
                        EasyBannerModule.instance.logSevere("$logTag Call destroy method directly")
                    }

                    state == BannerState.DESTROYED
                            || newState == BannerState.SHOWING && state >= BannerState.SHOWING || newState == BannerState.CLICKED && state < BannerState.SHOWING -> {
                        // transition not allowed
                    }

                    else -> {
                        performStateChange(newState)
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Makes no checks of its own; transitionTo and destroy call it while holding the lock.
     */
    fun performStateChange(value: Int) {
        EasyBannerModule.instance.logInfo("$logTag State update: ${BannerState.label(state)}->${BannerState.label(value)}")
        state = value
        stateSubject.onNext(state)
    }

    /**
     * A clicked banner still counts as showing.
     */
    override fun isShowing(): Boolean = state == BannerState.SHOWING || state == BannerState.CLICKED

    abstract val bannerView: View?

    override fun bindHeightController(bannerHeightController: BannerHeightProvider) {
        bannerView?.let { view ->
            view.layoutParams.height =
                bannerHeightController.getBannerHeightPx(impressionData.network)
            view.requestLayout()
        }
    }

    /**
     * Runs after stateSubject is set, since initializers run in textual order; the replayed IDLE
     * value is ignored.
     */
    init {
        stateStream.subscribe {
            when (it) {
                BannerState.SHOWING -> logger.onShowing()
                BannerState.CLICKED -> logger.onClicked()
            }
        }
    }

    /**
     * Overrides must call super. The first call emits DESTROYED before completing the stream, so
     * it is the last value subscribers see; later calls only log a warning.
     */
    @CallSuper
    override fun destroy() {
        lock.withLock {
            if (state == BannerState.DESTROYED) {
                EasyBannerModule.instance.logWarning("$logTag Already destroyed")
                return@withLock
            }
            performStateChange(BannerState.DESTROYED)
            stateSubject.onComplete()
        }
    }
}

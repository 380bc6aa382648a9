/*
 * Holds the splash screen until the consent flow and every registered SplashFlow have finished,
 * then calls startMainActivity and finishes itself. Flow finish listeners, onConsentFlowFinished
 * and onResume all route to tryFinishSplashFlow. That method does nothing while the activity is
 * paused, closes the consent UI when only external flows are pending, and otherwise hands off. An
 * "easy splash" flow registered in onCreate is finished by a timer that restarts on each resume,
 * so the splash lasts at least easySplashTimeoutSeconds of uninterrupted resumed time. finish is
 * final and logs a severe message if it is called before consent completes.
 */
package com.lorrafen.consent2.ui.splash

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import com.lorrafen.consent2.ui.consent.ConsentActivity
import consent3.ConsentModule
import splash.MutableSplashFlowObservable
import splash.SplashFlow
import java.util.concurrent.TimeUnit
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Activity with splash and consent flow logic
 */
abstract class SplashConsentActivity : ConsentActivity() {

    /**
     * Timeout for easy splash counter
     */
    open val easySplashTimeoutSeconds: Long = 1

    /**
     * Finished only by onConsentFlowFinished. It is not in externalSplashFlowSet, so it is checked
     * separately.
     */
    private val consentSplashFlow = MutableSplashFlowObservable("consentFlow")
    /**
     * Created and registered in onCreate, so it is part of externalSplashFlowSet and blocks the
     * hand-off until its timer fires.
     */
    private lateinit var easySplashFlow: MutableSplashFlowObservable
    /**
     * The linked set keeps registration order and rejects duplicates, and registerFlow relies on
     * that rejection to warn and skip re-registration.
     */
    private val externalSplashFlowSet = linkedSetOf<SplashFlow>()

    val onDestroyDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Cleared rather than disposed on pause, so the easy splash timer can be added again on every
     * resume. onDestroyDisposable, by contrast, is disposed for good in onDestroy.
     */
    val onPauseDisposable: CompositeDisposable = CompositeDisposable()

    private var isResumed = false

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        easySplashFlow = MutableSplashFlowObservable("easySplashFlow")
            .also { registerFlow(it) }
    }

    final override fun finish() {
        if (!consentSplashFlow.isFinished()) {
            ConsentModule.instance.logSevere("[SplashConsentActivity] finish is called before consent flow finished. Wait for startMainActivity method to be called first")
        }
        super.finish()
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        onDestroyDisposable.dispose()
        // Detaching the listeners stops flows that outlive the activity from calling back into it
        // after destroy.
        externalSplashFlowSet.forEach {
            it.setOnFinishedListener(null)
        }
        externalSplashFlowSet.clear()
    }

    override fun onPause() {
        isResumed = false
        // Pausing cancels a pending easy splash timer, and the next resume starts the full timeout
        // again.
        onPauseDisposable.clear()
        super.onPause()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()

        isResumed = true

        // Checked first so that flows which finished while the activity was paused are handled
        // right away.
        tryFinishSplashFlow()

        if (!easySplashFlow.isFinished()) {
            onPauseDisposable.add(
                Completable
                    .timer(easySplashTimeoutSeconds, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete {
                        // The subclass hook runs before the flow is marked finished.
                        onEasySplashFlowFinished()
                        easySplashFlow.finish()
                    }
                    .subscribe()
            )
        }
    }

    /**
     * Register observable boolean
     * Splash will be hidden when every registered boolean is true
     */
    fun registerFlow(state: SplashFlow) {
        // add returns false for a flow that is already in the set, so a second registration keeps
        // the first listener and only logs.
        if (!externalSplashFlowSet.add(state)) {
            ConsentModule.instance.logWarning("[SplashConsentActivity] ObservableBoolean already registered")
            return
        }

        // Every registered flow reports back through this listener, which re-runs the full set of
        // finish checks.
        state.setOnFinishedListener(object : SplashFlow.SplashFinishListener {
            override fun onFinished() {
                tryFinishSplashFlow()
            }
        })
    }

    /**
     * Called when the consent flow is finished
     */
    @CallSuper
    @MainThread
    final override fun onConsentFlowFinished() {
        ConsentModule.instance.logFine("[SplashConsentActivity] Consent flow finished")
        consentSplashFlow.finish()
        tryFinishSplashFlow()
    }

    /**
     * Called when all splash flows are finished
     */
    @MainThread
    abstract fun startMainActivity()

    /**
     * Start main activity and finish current activity when all easy splashes are closed.
     */
    private fun tryFinishSplashFlow() {
        val logger = ConsentModule.instance
        logger.logFine("[SplashConsentActivity] try finish splash flow")
        if (!isResumed) {
            logger.logFine("[SplashConsentActivity] finish splash flow skipped: not resumed")
            return
        }

        if (!consentSplashFlow.isFinished()) {
            // Consent flow not finished yet
            logger.logFine("[SplashConsentActivity] finish splash flow skipped: consent flow not finished")
            return
        }

        // all() would be true on an empty set, but easySplashFlow is always registered after
        // onCreate. While flows are pending, the consent UI is hidden and the activity stays open.
        if (!externalSplashFlowSet.all { it.isFinished() }) {
            // External flows are not finished yet. Closing UI but not finishing activity.
            logger.logFine("[SplashConsentActivity] finish splash flow skipped: not all flows finished, state=$externalSplashFlowSet")
            closeConsentUi()
            return
        }

        logger.logFine("[SplashConsentActivity] finish splash flow")
        // By this point consentSplashFlow is finished, so the finish() that follows does not log
        // the severe warning.
        startMainActivity()
        finish()
    }
}

/*
 * Holds the splash screen until ads initialization completes by registering a named splash flow
 * and finishing it when AdsManager's initCompletable completes.
 */
package com.lorrafen.ads.consent

import android.os.Bundle
import ads.AdsManager
import com.lorrafen.consent2.ui.splash.SplashConsentActivity
import splash.MutableSplashFlowObservable

abstract class AdsSplashConsentActivity : SplashConsentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val adsInitFlow = MutableSplashFlowObservable(name = "adsInitFlow")
        registerFlow(adsInitFlow)

        // Only the completion action is supplied, so the flow finishes only on successful
        // completion.
        val disposable = AdsManager.getInstance().initCompletable
            .subscribe { adsInitFlow.finish() }
        // Stored in onDestroyDisposable so the subscription is released together with the others
        // held there.
        onDestroyDisposable.add(disposable)
    }
}

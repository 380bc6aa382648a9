/*
 * Holds a navigator and gates access to it with a ready flag that is set on each fragment resume
 * and, by default, cleared by the first navigation that uses it.
 */
package com.lorrafen.consent2.ui.base

import androidx.lifecycle.ViewModel

/**
 * Base View model class for mange navigation inside link consent module
 */
abstract class BaseConsentViewModel<out NavigatorT : Any>(
    val navigator: NavigatorT
) : ViewModel() {

    /**
     * Public because the public inline withNavigator reads and writes it.
     */
    var isNavigatorReady = false

    inline fun withNavigator(
        readyOnInit: Boolean = false,
        consumeReadyState: Boolean = true,
        block: NavigatorT.() -> Unit
    ) {
        if (readyOnInit) {
            isNavigatorReady = true
        }
        if (isNavigatorReady) {
            // For example, after one resume two quick clicks run the block once, and the second is
            // dropped until the next resume.
            if (consumeReadyState) {
                isNavigatorReady = false
            }
            block(navigator)
        }
    }

    fun onFragmentResumed() {
        isNavigatorReady = true
    }

}

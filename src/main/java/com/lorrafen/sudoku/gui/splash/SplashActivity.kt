package com.lorrafen.sudoku.gui.splash

import app.ui.navigator
import com.lorrafen.ads.consent.AdsSplashConsentActivity

/**
 * The launcher: the consent splash, held until consent, ads initialization and the easy splash
 * have finished; then home opens through the navigator and the splash finishes.
 */
class SplashActivity : AdsSplashConsentActivity() {

    override fun startMainActivity() {
        applicationContext.navigator.openHome(this, null)
    }
}

/*
 * Exposes objects held by the application class as extension properties, so code holding any
 * Application can reach the A/B test manager, game provider, navigator and promo controller.
 */
package app.ui

import android.app.Application
import app.abtest.AbTestManager
import app.sudoku.presenter.GameProvider
import com.lorrafen.sudoku.LorrafenApplication
import navigation3.Navigator
import promo.InternalPromoController

/**
 * Every property here casts to LorrafenApplication and throws ClassCastException for any other
 * Application.
 */
val Application.abHelper: AbTestManager get() = (this as LorrafenApplication).abHelper

val Application.gameFactory: GameProvider get() = (this as LorrafenApplication).gameFactory

/**
 * Read from the application on every access, so the count is never cached here.
 */
val Application.gamesWinCount: Int get() = (this as LorrafenApplication).gamesWinCount

val Application.internalPromoController: InternalPromoController get() = (this as LorrafenApplication).internalPromoController

val Application.navigator: Navigator get() = (this as LorrafenApplication).navigator

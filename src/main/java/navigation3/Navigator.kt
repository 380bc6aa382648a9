package navigation3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import app.difficulty.Complexity
import app.season.SudokuGame
import app.season.TargetType
import app.ui.packageDefaultGameType
import app.web.Page

/**
 * Navigation manager.
 */
interface Navigator {


    /**
     * open the current game screen.
     */
    fun openCurrentGame(cnt: Context, bundle: Bundle?)

    /**
     * open calendar screen
     */
    fun openCalendar(cnt: Context, date: String?, activeTabIndex: Int, bundle: Bundle?)

    /**
     * Open daily trophies tab.
     *
     * @param cnt     context
     * @param openFrom - source the screen is opened from
     * @param trophyTab - trophy tab index
     */
    fun openTrophies(
        cnt: Context,
        openFrom: String,
        trophyTab: Int
    )

    /**
     * Create gameplay intent
     *
     * @return Intent to start gameplay
     */
    fun createGameIntent(
        cnt: Context,
        levelId: Int,
        complexity: Complexity,
        date: String?,
        target: TargetType
    ): Intent

    /**
     * Open daily tournament activity
     */
    fun openDcGame(cnt: Context, bundle: Bundle?, target: TargetType)

    /**
     * open tournament overview
     */
    fun openDcActivity(cnt: Context, game: SudokuGame?)

    /**
     * create and launch webpage
     */
    fun openWebPage(cnt: Context, page: Page)

    /**
     * create game screen intent
     */
    fun gameIntent(cnt: Context): Intent

    /**
     * open settings window
     */
    fun openSettings(cnt: Context)

    /**
     * prepare and return YouWin intent
     */
    fun youWinIntent(cnt: Context, game: SudokuGame): Intent

    /**
     * replace [Activity] to Intent.
     */
    fun replaceActivity(activity: Activity?, intent: Intent?)

    /**
     * returns an [Intent] instance to play daily challenge
     */
    fun makeStartDcGamePlay(
        cnt: Context,
        date: String?,
        fromCalendar: Boolean = true,
        target: TargetType = TargetType.BOARD,
        targetStatus: Int = -1
    ): Intent

    /**
     * open calendar screen
     */
    fun openHome(cnt: Context, bundle: Bundle?)

    /**
     * create season game intent
     */
    fun seasonGameIntent(
        cnt: Context,
        seasonId: Int,
        levelId: Int,
        complexity: Complexity,
        target: TargetType
    ): Intent

    /**
     * open gameplay tutorial screen.
     */
    fun openTutorials(cnt: Context)

    /**
     * prepare or reset level intent
     */
    fun resetSeasonGameIntent(
        cnt: Context,
        seasonId: Int,
        levelId: Int,
        complexity: Complexity,
        target: TargetType
    ): Intent

    /**
     * create and open about screen.
     */
    fun openAbout(cnt: Context, openZendesk: Boolean)

    /**
     * open splash screen
     */
    fun openSplash(cnt: Context)

    /**
     * open calendar marked as opened from cups
     */
    fun openCalendarExpanded(cnt: Context, date: String?, activeTabIndex: Int, bundle: Bundle?)

    /**
     * create new game and return intent
     */
    fun newGameIntent(cnt: Context, complexity: Complexity?): Intent

    /**
     * get intent object for winning dc game
     */
    fun dcWinIntent(cnt: Context, game: SudokuGame): Intent

    /**
     * create and open tutorial screen.
     */
    fun showHowToPlay(
        cnt: Context,
        firstStart: Boolean,
        gameType: String = cnt.packageDefaultGameType
    )

    /**
     * create intent to open level
     */
    fun levelIntent(cnt: Context, complexity: String?, level: Int): Intent

    /**
     * handle deep link
     */
    fun onDeepLink(deepLink: String)

    /**
     * create season-related activity, i.e. map or postcard.
     * @return 'true' if successfully opened.
     */
    fun showSeason(
        cnt: Context,
        toGame: Boolean,
        seasonId: Int,
        testMode: Boolean = false,
        onBoardingScenario: Boolean = false
    ): Boolean

    /**
     * create calendar game intent
     */
    fun calendarGameIntent(cnt: Context, date: String?): Intent

    /**
     * open stats screen
     */
    fun openStatistics(cnt: Context, bundle: Bundle?)
}

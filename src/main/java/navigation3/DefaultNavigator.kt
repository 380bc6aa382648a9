/*
 * Builds and launches screen intents, choosing a tablet or phone activity class for each screen
 * from cnt.isTablet(). Methods ending in Intent only return a configured Intent for the caller to
 * start, while the open and show methods start the activity themselves, most through
 * createCalendarIntent or gameIntent as shared builders. The screen shown inside the calendar
 * activity travels as the "extra.start.screen" index, and game parameters travel through the
 * app.ui setter extensions. openTrophies, openDcActivity and openHome mark timestamps in
 * UiNavigatorPrefs after starting, and youWinIntent writes a prefs flag before building.
 */
package navigation3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import app.abtest.isSecondaryFeatureEnabled
import app.android.isActivityDead
import app.android.isNotNullOrEmpty
import app.config2.NorlaTixRepository
import app.difficulty.Complexity
import app.season.SudokuGame
import app.season.TargetType
import app.seasons.SeasonType
import app.ui.TransitionOptions
import app.ui.packageDefaultComplexityValues
import app.android.isTablet
import app.ui.setDailyTargetStatus
import app.ui.setDcDate
import app.ui.setGameComplexity
import app.ui.setGameId
import app.ui.setGameLevelId
import app.ui.setGameTarget
import app.ui.setOnBoardingScenarioActive
import app.ui.setOpenFromCups
import app.ui.setSeasonTestMode
import app.ui.setSeasonId
import app.ui.setStatisticActiveTabIndex
import app.ui.setWebPage
import app.ui2.UiNavigatorPrefs
import app.web.Page

import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.gui.about.AboutActivity
import com.lorrafen.sudoku.gui.about.AboutActivityPhone
import com.lorrafen.sudoku.gui.dc.DcActivity
import com.lorrafen.sudoku.gui.dc.DcActivityPhone
import com.lorrafen.sudoku.gui.dc.DcGamePlayActivity
import com.lorrafen.sudoku.gui.dc.DcGamePlayActivityPhone
import com.lorrafen.sudoku.gui.gameplay.GamePlayActivity
import com.lorrafen.sudoku.gui.gameplay.GamePlayActivityPhone
import com.lorrafen.sudoku.gui.howtoplay.activity.SelectTutorialActivity
import com.lorrafen.sudoku.gui.howtoplay.activity.SelectTutorialActivityPhone
import com.lorrafen.sudoku.gui.howtoplay.activity.TutorialActivity
import com.lorrafen.sudoku.gui.howtoplay.activity.TutorialActivityPhone
import com.lorrafen.sudoku.gui.seasons.SeasonMapActivity
import com.lorrafen.sudoku.gui.seasons.SeasonMapActivityPhone
import com.lorrafen.sudoku.gui.seasons.SeasonPostcardActivity
import com.lorrafen.sudoku.gui.seasons.SeasonPostcardActivityPhone
import com.lorrafen.sudoku.gui.settings.SettingsActivity
import com.lorrafen.sudoku.gui.settings.SettingsActivityPhone
import com.lorrafen.sudoku.gui.splash.SplashActivity
import com.lorrafen.sudoku.gui.web.WebPageActivity
import com.lorrafen.sudoku.gui.web.WebPageActivityPhone
import com.lorrafen.sudoku.gui.youwin.YouWinActivity
import com.lorrafen.sudoku.gui.youwin.YouWinActivityPhone

/**
 * Navigation manager.
 */
open class DefaultNavigator: navigation3.Navigator {

    /**
     * Create calendar intent
     */
    open fun createCalendarIntent(
        cnt: Context,
        date: String?,
        activeTabIndex: Int
    ): Intent {

        // Every calendar-family screen (home, trophies, statistics, Dc overview, expanded
        // calendar) starts from this builder and differs only in the start-screen index and the
        // extras added afterwards.
        val intent = Intent(
            cnt, if (cnt.isTablet())
                DcActivity::class.java
            else
                DcActivityPhone::class.java
        ).apply {
            putExtra("extra.start.screen", activeTabIndex)
        }

        // Assigning flags rather than adding them replaces any flag set earlier, so the intent
        // carries CLEAR_TASK alone; callers that need more flags must add them after this returns.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        // openSplash puts the same action string on the splash intent.
        intent.action = "com.lorrafen.sudoku.action.DC_CALENDAR"

        // openTrophies, openDcActivity, openHome and openStatistics pass a null date, which
        // setDcDate receives as given.
        intent.setDcDate(date)
        return intent
    }

    /**
     * Open daily trophies tab.
     *
     * @param cnt     context
     * @param openFrom - source the screen is opened from
     * @param trophyTab - trophy tab index
     */
    override fun openTrophies(
        cnt: Context,
        openFrom: String,
        trophyTab: Int
    ) {

        // Start-screen index 0 with no date; the two extras below carry the opening source and the
        // trophy tab.
        val intent = createCalendarIntent(
            cnt,
            null,
            0
        ).apply {
            putExtra("arg.open.from", openFrom)
            putExtra("arg.trophy.tab", trophyTab)
        }
        // The fade-in/slide-out transition is applied here, while openHome uses the caller's
        // bundle instead.
        cnt.startActivity(intent, TransitionOptions.makeFadeInSlideOutOptions(cnt))

        // Timestamps are marked only after startActivity returns, so an exception from
        // startActivity leaves them unmarked.
        val p = UiNavigatorPrefs(cnt)
        p.markTimestamps()
    }

    /**
     * Create game intent
     *
     * @return Intent to start game
     */
    override fun createGameIntent(
        cnt: Context,
        levelId: Int,
        complexity: Complexity,
        date: String?,
        target: TargetType
    ): Intent {

        // The screen depends only on the date: a null or empty date picks the regular gameplay
        // screen and skips the date extra, while any non-empty string picks the Dc gameplay
        // screen.
        val dailyChallenge = date.isNotNullOrEmpty()
        val intent = if (dailyChallenge) {
            Intent(
                cnt, if (cnt.isTablet())
                    DcGamePlayActivity::class.java
                else DcGamePlayActivityPhone::class.java
            )
        } else {
            Intent(
                cnt, if (cnt.isTablet())
                    GamePlayActivity::class.java
                else GamePlayActivityPhone::class.java
            )
        }
        // addFlags keeps any existing flags, unlike the flag assignment in createCalendarIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // levelIntent and resetSeasonGameIntent set the same RESET_GAME action, so the game screen
        // receives one action from all three paths.
        intent.action = "com.lorrafen.sudoku.action.RESET_GAME"
        intent.setGameLevelId(levelId)
        intent.setGameComplexity(complexity)
        intent.setGameTarget(target)
        if (dailyChallenge) {
            intent.setDcDate(date)
        }
        return intent
    }

    /**
     * Open daily tournament activity
     */
    override fun openDcGame(cnt: Context, bundle: Bundle?, target: TargetType) {
        // Unlike createGameIntent, no level, complexity or date is put on the intent; only the
        // target is passed, with ACTION_MAIN as the action.
        val intent = Intent(
            cnt, if (cnt.isTablet())
                DcGamePlayActivity::class.java
            else DcGamePlayActivityPhone::class.java
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.action = Intent.ACTION_MAIN
        intent.setGameTarget(target)
        // The caller's bundle is used as activity options; null starts without custom options.
        cnt.startActivity(intent, bundle)
    }

    /**
     * open tournament overview
     */
    override fun openDcActivity(cnt: Context, game: SudokuGame?) {
        // The statistics screen is start-screen index 2. Its tab below is only set when a game is
        // given.
        val intent = createCalendarIntent(
            cnt,
            null,
            2
        )
        // Without a game, no statistics tab extra is written.
        if (game != null) {
            // Worked cases: a Dc game maps to the size of packageDefaultComplexityValues, e.g. 4
            // when that list has four entries; a non-Dc game with complexity ordinal 2 maps to 2,
            // or to 1 when its type is "killer" or isSecondaryFeatureEnabled() returns true. In
            // that shifted branch ordinal 0 yields -1.
            val listIndex = if (game.isDcGame) {
                cnt.packageDefaultComplexityValues.size
            } else {
                val index = game.complexity.ordinal
                if ("killer" == game.type || isSecondaryFeatureEnabled()) index - 1 else index
            }
            intent.setStatisticActiveTabIndex(listIndex)
        }
        // Started without options, so no custom transition is applied, unlike openTrophies.
        cnt.startActivity(intent)

        val p = UiNavigatorPrefs(cnt)
        p.markTimestamps()
    }

    /**
     * create and launch webpage
     */
    override fun openWebPage(cnt: Context, page: Page) {

        val intent = Intent(
            cnt, if (cnt.isTablet())
                WebPageActivity::class.java
            else WebPageActivityPhone::class.java
        )
        // The page travels as an extra via setWebPage; NO_HISTORY keeps this screen out of the
        // back stack once the user leaves it.
        intent.setWebPage(page)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        cnt.startActivity(intent)
    }

    /**
     * create game screen intent
     */
    override fun gameIntent(cnt: Context): Intent {
        // Carries no level, complexity or season extras, so the game screen receives only
        // ACTION_MAIN; openCurrentGame starts this intent directly.
        val intent = Intent(
            cnt, if (cnt.isTablet())
                GamePlayActivity::class.java
            else GamePlayActivityPhone::class.java
        )
        intent.action = Intent.ACTION_MAIN
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return intent
    }

    /**
     * open settings window
     */
    override fun openSettings(cnt: Context) {
        val intent = Intent(
            cnt, if (cnt.isTablet())
                SettingsActivity::class.java
            else SettingsActivityPhone::class.java
        )
        // NO_HISTORY, as with the web page, tutorial list and about screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        cnt.startActivity(intent)
    }

    /**
     * prepare and return YouWin intent
     */
    override fun youWinIntent(cnt: Context, game: SudokuGame): Intent {

        // The preference is written while building the intent, so it takes effect even if the
        // caller never starts the returned intent.
        val p = UiNavigatorPrefs(cnt)
        p.setStartScreenVisible(true)

        val intent = Intent(
            cnt, if (cnt.isTablet())
                YouWinActivity::class.java
            else YouWinActivityPhone::class.java
        )
        // Only the game id is passed; the win screen receives no level or complexity.
        intent.setGameId(game.id)
        return intent
    }

    /**
     * replace [Activity] to Intent.
     */
    override fun replaceActivity(activity: Activity?, intent: Intent?) {
        // A null activity, or one that isActivityDead() reports as dead, makes this a no-op:
        // nothing is started or finished.
        if (activity == null || activity.isActivityDead()) {
            return
        }
        // Starting before finish() lets the slide-in/fade-out transition run from this activity;
        // the intent is passed on as given, even when null.
        activity.startActivity(
            intent,
            TransitionOptions.makeSlideInFadeOutOptions(activity)
        )
        activity.finish()
    }

    /**
     * returns an [Intent] instance to play daily challenge
     */
    override fun makeStartDcGamePlay(
        cnt: Context,
        date: String?,
        fromCalendar: Boolean,
        target: TargetType,
        targetStatus: Int
    ): Intent {

        val intent = Intent(
            cnt, if (cnt.isTablet())
                DcGamePlayActivity::class.java
            else DcGamePlayActivityPhone::class.java
        )
        // The action records whether play was opened from the calendar or the start screen;
        // calendarGameIntent always passes true.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.action = if (fromCalendar)
            "com.lorrafen.sudoku.action.DC_GAME_FROM_CALENDAR"
        else
            "com.lorrafen.sudoku.action.DC_GAME_FROM_START_SCREEN"
        intent.setDcDate(date)
        intent.setGameTarget(target)
        // targetStatus is stored as given; calendarGameIntent and the interface default pass -1.
        intent.setDailyTargetStatus(targetStatus)

        // blockingGet() waits on the calling thread until the repository query finishes, so this
        // method does not return before the lookup completes.
        val game = RepositoryProvider.getInstance()
            .gameRepository
            .getLastDcGame(date, target)
            .blockingGet()
        // When no previous game comes back, the intent keeps only date, target and status, with no
        // level or complexity extras.
        if (game != null) {
            intent.setGameLevelId(game.levelId)
            intent.setGameComplexity(game.complexity)
        }
        return intent
    }

    /**
     * open calendar screen
     */
    override fun openHome(cnt: Context, bundle: Bundle?) {
        // Same calendar intent as openTrophies at index 0 but without its extras; the caller's
        // bundle supplies the activity options.
        cnt.startActivity(
            createCalendarIntent(
                cnt,
                null,
                0
            ), bundle
        )
        val p = UiNavigatorPrefs(cnt)
        p.markTimestamps()
    }

    /**
     * create season game intent
     */
    override fun seasonGameIntent(
        cnt: Context,
        seasonId: Int,
        levelId: Int,
        complexity: Complexity,
        target: TargetType
    ): Intent {
        // Shares the class choice, action and flags with gameIntent and adds season, level,
        // complexity and target.
        val intent = Intent(
            cnt, if (cnt.isTablet())
                GamePlayActivity::class.java
            else GamePlayActivityPhone::class.java
        )
        intent.action = Intent.ACTION_MAIN
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.setSeasonId(seasonId)
        intent.setGameLevelId(levelId)
        intent.setGameComplexity(complexity)
        intent.setGameTarget(target)
        return intent
    }

    /**
     * open gameplay tutorial screen.
     */
    override fun openTutorials(cnt: Context) {

        val intent = Intent(
            cnt, if (cnt.isTablet())
                SelectTutorialActivity::class.java
            else
                SelectTutorialActivityPhone::class.java
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        cnt.startActivity(intent)
    }

    /**
     * prepare or reset level intent
     */
    override fun resetSeasonGameIntent(
        cnt: Context,
        seasonId: Int,
        levelId: Int,
        complexity: Complexity,
        target: TargetType
    ): Intent {
        // Identical to seasonGameIntent except that the action is overwritten from ACTION_MAIN to
        // RESET_GAME inside apply.
        return seasonGameIntent(cnt, seasonId, levelId, complexity, target).apply {
            action = "com.lorrafen.sudoku.action.RESET_GAME"
        }
    }

    /**
     * create and open about screen.
     */
    override fun openAbout(cnt: Context, openZendesk: Boolean) {
        val intent = Intent(
            cnt, if (cnt.isTablet())
                AboutActivity::class.java
            else AboutActivityPhone::class.java
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        // Passed as a Boolean extra under this literal key.
        intent.putExtra("extra.open.zendesk", openZendesk)
        cnt.startActivity(intent)
    }

    /**
     * open splash screen
     */
    override fun openSplash(cnt: Context) {
        // Splash has a single class, used on both tablets and phones.
        val intent = Intent(cnt, SplashActivity::class.java)
        intent.setAction("com.lorrafen.sudoku.action.DC_CALENDAR")
        // NEW_TASK together with CLEAR_TASK starts the splash as the root of a fresh task and
        // clears the existing one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        cnt.startActivity(intent)
    }

    /**
     * open calendar marked as opened from cups
     */
    override fun openCalendarExpanded(cnt: Context, date: String?, activeTabIndex: Int, bundle: Bundle?) {
        val intent = createCalendarIntent(
            cnt,
            date,
            activeTabIndex
        )
        // This open-from-cups flag is the only difference from openCalendar.
        intent.setOpenFromCups(true)
        cnt.startActivity(intent, bundle)
    }

    /**
     * create new game and return intent
     */
    override fun newGameIntent(cnt: Context, complexity: Complexity?): Intent {
        val intent = Intent(
            cnt, if (cnt.isTablet())
                GamePlayActivity::class.java
            else GamePlayActivityPhone::class.java
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.action = "com.lorrafen.sudoku.action.NEW_GAME"
        // Complexity may be null and is handed to setGameComplexity unchanged; the NEW_GAME action
        // sets this apart from the RESET_GAME intents.
        intent.setGameComplexity(complexity)
        return intent
    }

    /**
     *  get intent object for winning dc game
     */
    override fun dcWinIntent(cnt: Context, game: SudokuGame): Intent {
        val intent = Intent(
            cnt, if (cnt.isTablet())
                DcActivity::class.java
            else
                DcActivityPhone::class.java
        )
        // Flags are assigned, so NO_ANIMATION and CLEAR_TASK are the only ones set; date and id
        // come from the finished game.
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.action = "com.lorrafen.sudoku.action.DC_WIN"
        intent.setDcDate(game.dcDate)
        intent.setGameId(game.id)
        // The daily-challenge calendar is start-screen index 1.
        intent.putExtra("extra.start.screen", 1)
        return intent
    }

    /**
     * create and open tutorial screen.
     */
    override fun showHowToPlay(
        cnt: Context,
        firstStart: Boolean,
        gameType: String
    ) {
        val intent = Intent(
            cnt, if (cnt.isTablet())
                TutorialActivity::class.java
            else
                TutorialActivityPhone::class.java
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        // Both extras use literal keys; Navigator defaults gameType to cnt.packageDefaultGameType.
        intent.putExtra("firstStart", firstStart)
        intent.putExtra("game.type", gameType)
        cnt.startActivity(intent)
    }

    /**
     * create intent to open level
     */
    override fun levelIntent(cnt: Context, complexity: String?, level: Int): Intent {

        val intent = Intent(
            cnt, if (cnt.isTablet())
                GamePlayActivity::class.java
            else GamePlayActivityPhone::class.java
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.action = "com.lorrafen.sudoku.action.RESET_GAME"
        // Written with literal keys, and complexity as a String, instead of through the
        // setGameComplexity and setGameLevelId helpers that createGameIntent uses.
        intent.putExtra("extra.game.complexity", complexity)
        intent.putExtra("extra.game.level.id", level)
        return intent
    }

    /**
     * create season-related activity, i.e. map or postcard.
     * @return 'true' if successfully opened.
     */
    override fun showSeason(
        cnt: Context,
        toGame: Boolean,
        seasonId: Int,
        testMode: Boolean,
        onBoardingScenario: Boolean
    ): Boolean {

        // Looked up by season id; a missing event leaves intent null, so nothing starts and the
        // method returns false.
        val event = NorlaTixRepository.getInstance().findEvent(seasonId)
        var intent: Intent? = null
        if (event != null) {
            val type = event.type
            when (type) {
                // Three season types share the map screen, POSTCARD gets its own screen, and every
                // other type falls to else and leaves intent null.
                SeasonType.MAP, SeasonType.UNIVERSAL, SeasonType.UNIVERSAL_KILLER -> {
                    intent = Intent(
                        cnt, if (cnt.isTablet())
                            SeasonMapActivity::class.java
                        else SeasonMapActivityPhone::class.java
                    )
                }
                SeasonType.POSTCARD -> {
                    intent = Intent(
                        cnt, if (cnt.isTablet())
                            SeasonPostcardActivity::class.java
                        else SeasonPostcardActivityPhone::class.java
                    )
                }
                else -> {}
            }
            if (intent != null) {
                intent.setSeasonId(seasonId)
                intent.setSeasonTestMode(testMode)
                intent.setOnBoardingScenarioActive(onBoardingScenario)
                // toGame selects slide-in/fade-out, the transition replaceActivity uses, and
                // otherwise fade-in/slide-out as in openTrophies.
                cnt.startActivity(
                    intent,
                    if (toGame)
                        TransitionOptions.makeSlideInFadeOutOptions(cnt)
                    else
                        TransitionOptions.makeFadeInSlideOutOptions(cnt)
                )
            }
        }
        // True exactly when an activity was started.
        return intent != null
    }

    /**
     * open the current game screen.
     */
    override fun openCurrentGame(cnt: Context, bundle: Bundle?) {
        // Going through gameIntent means a subclass that overrides gameIntent changes this
        // destination too.
        cnt.startActivity(gameIntent(cnt), bundle)
    }

    /**
     * open calendar screen
     */
    override fun openCalendar(cnt: Context, date: String?, activeTabIndex: Int, bundle: Bundle?) {
        // Unlike openHome, no timestamps are marked.
        cnt.startActivity(
            createCalendarIntent(
                cnt,
                date,
                activeTabIndex
            ), bundle
        )
    }

    /**
     * create calendar game intent
     */
    override fun calendarGameIntent(cnt: Context, date: String?): Intent {
        // Fixed arguments (from calendar, BOARD target, status -1), so this always runs the
        // blocking repository lookup in makeStartDcGamePlay.
        return makeStartDcGamePlay(
            cnt,
            date,
            true,
            TargetType.BOARD,
            -1
        )
    }

    /**
     * open stats screen
     */
    override fun openStatistics(cnt: Context, bundle: Bundle?) {
        // The statistics screen is start-screen index 2, opened with no date.
        cnt.startActivity(
            createCalendarIntent(
                cnt,
                null,
                2
            ), bundle
        )
    }

    /**
     * handle deep link; does nothing by default
     */
    override fun onDeepLink(deepLink: String) {

    }
}

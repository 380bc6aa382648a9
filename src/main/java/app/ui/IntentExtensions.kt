/*
 * Typed getters and setters for Intent extras, where each pair shares one string key. Enum values
 * are stored as their name and read back with valueOf, and each getter falls back to a fixed
 * default when the extra is absent.
 */
package app.ui

import android.content.Intent
import app.difficulty.Complexity
import app.season.TargetType
import newgame.EntryPoint
import app.web.Page

fun Intent.setDcDate(value: String?) {
    putExtra("extra.dc.date", value)
}

/**
 * An absent extra reads as an empty string rather than null.
 */
fun Intent.getDcDate() = getStringExtra("extra.dc.date") ?: ""

//region Daily Target
/**
 * Daily target status
 */
fun Intent.getDailyTargetStatus() = getIntExtra("extra.daily.target.status", -1)
/**
 * getDailyTargetStatus reads -1 when this extra was never set.
 */
fun Intent.setDailyTargetStatus(value: Int) {
    putExtra("extra.daily.target.status", value)
}
//endregion

//region Custom Game Settings
fun Intent.getGameComplexity(): Complexity? {
    // An absent extra gives null, and a stored name that matches no Complexity constant makes
    // valueOf throw IllegalArgumentException.
    val complexityName = getGameComplexityAsString()
    return if (complexityName != null) Complexity.valueOf(complexityName) else null
}

/**
 * A null value stores a null string, which getGameComplexity reads back as null.
 */
fun Intent.setGameComplexity(value: Complexity?) {
    setGameComplexityAsString(value?.name)
}

fun Intent.getGameComplexityAsString() = getStringExtra("extra.game.complexity")

fun Intent.setGameComplexityAsString(value: String?) {
    putExtra("extra.game.complexity", value)
}

/**
 * Game, season and level ids default to 0 when absent.
 */
fun Intent.getGameId() = getIntExtra("extra.game.id", 0)

fun Intent.setGameId(value: Int) {
    putExtra("extra.game.id", value)
}
//endregion

//region Extras Season
fun Intent.getSeasonId() = getIntExtra("extra.season.id", 0)

fun Intent.setSeasonId(value: Int) {
    putExtra("extra.season.id", value)
}

/**
 * Read back by isSeasonTestMode, which defaults to false.
 */
fun Intent.setSeasonTestMode(value: Boolean) {
    putExtra("extra.season.end.test.mode", value)
}

fun Intent.getGameLevelId() = getIntExtra("extra.game.level.id", 0)

fun Intent.setGameLevelId(value: Int) {
    putExtra("extra.game.level.id", value)
}

/**
 * An absent extra and a stored null both give TargetType.BOARD, so setGameTarget(null) does not
 * read back as null.
 */
fun Intent.getGameTarget() = getStringExtra("extra.game.target")?.let { TargetType.valueOf(it) } ?: TargetType.BOARD

fun Intent.setGameTarget(value: TargetType?) {
    putExtra("extra.game.target", value?.name)
}
fun Intent.isSeasonTestMode() = getBooleanExtra("extra.season.end.test.mode", false)
//endregion

//region Open From Cups
fun Intent.setOpenFromCups(value: Boolean) {
    putExtra("extra.open.cups", value)
}
//endregion

//region Zendesk
fun Intent.isOpenZendesk() = getBooleanExtra("extra.open.zendesk", false)
//endregion

//region Open Rate Screen
fun Intent.isShowRate() = getBooleanExtra("extra.show.rate", false)
fun Intent.setShowRate(value: Boolean) {
    putExtra("extra.show.rate", value)
}
//endregion

//region Open Start Screen
fun Intent.getStartScreenActiveTabIndex() = getIntExtra("extra.start.screen", 0)

/**
 * Tab indexes default to 0 when absent.
 */
fun Intent.setStartScreenActiveTabIndex(value: Int) {
    putExtra("extra.start.screen", value)
}
//endregion

//region Open Statistic
fun Intent.getStatisticActiveTabIndex() = getIntExtra("extra.open.stat.tab", 0)

fun Intent.setStatisticActiveTabIndex(value: Int) {
    putExtra("extra.open.stat.tab", value)
}
//endregion

//region Interstitial
fun Intent.isFinishable() = getBooleanExtra("need.to.finish.after.inter", false)

/**
 * isFinishable reads false unless this extra was set to true.
 */
fun Intent.setFinishable(value: Boolean) {
    putExtra("need.to.finish.after.inter", value)
}
//endregion

//region On Board
fun Intent.isOnBoardingScenarioActive() = getBooleanExtra("onboarding.scenario", false)
fun Intent.setOnBoardingScenarioActive(value: Boolean) {
    putExtra("onboarding.scenario", value)
}
//endregion

/**
 * Start from parameter.
 */
fun Intent.getStartFrom(): EntryPoint? {
    // Follows the same pattern as getGameComplexity: null when absent, otherwise valueOf on the
    // stored EntryPoint name.
    val entryPoint = getStringExtra("extra.start.from")
    return if (entryPoint != null) EntryPoint.valueOf(entryPoint) else null

}

fun Intent.setStartFrom(value: EntryPoint?) {
    putExtra("extra.start.from", value?.name)
}

fun Intent.setWebPage(value: Page?) {
    putExtra("extra.web.page", value?.name)
}
/**
 * Returns null when absent, and an unknown name makes Page.valueOf throw.
 */
fun Intent.getWebPage(): Page? {
    val webPageName = getStringExtra("extra.web.page")
    return if (webPageName != null) Page.valueOf(webPageName) else null
}

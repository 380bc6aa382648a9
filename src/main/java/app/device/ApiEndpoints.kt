/*
 * Builds the server URLs that the app calls for its init request and for the config endpoint
 * returned by getLanviTecUrl. Each URL builder first asks getBaseUrlOverride. When that resource
 * string is not empty, its value becomes the base and only the path is appended. Otherwise a fixed
 * host is picked: init uses getApiHost, which turns the slug from getGameSlug into a per-game host
 * and falls back to a shared config host for unmapped package names. The getDebug flag chooses
 * between the test and production form of every host.
 */
package app.device

import android.content.Context
import app.android.getDebug
import com.lorrafen.sudoku.R

object ApiEndpoints {
    /**
     * The override is joined by plain string concatenation, so the resource value is expected to
     * carry its own scheme and no trailing slash. Without an override, https is prefixed to the
     * bare host from getApiHost.
     */
    fun getInitUrl(context: Context) = getBaseUrlOverride(context)?.let { "$it/api/v1/init" }
        ?: "https://${getApiHost(context)}/api/v1/init"
    /**
     * Unlike getInitUrl, this endpoint ignores the game slug. Without an override it picks one of
     * two fixed hosts by the debug flag only, and an override gets the v2 config path instead of
     * the v1 init path.
     */
    fun getLanviTecUrl(context: Context) = getBaseUrlOverride(context)?.let { "$it/api/v2/config" } ?: if (context.getDebug()) {
        "https://cross-promo-provider-test.studio.example/api/v2/config"
    } else {
        "https://cross-promo-provider.studio.example/api/v2/config"
    }
    /**
     * R.string.config_api_base_url, when not empty, replaces the hosts of the game's servers: the
     * local stand-in on this machine for runs and tests.
     */
    fun getBaseUrlOverride(context: Context): String? =
        context.getString(R.string.config_api_base_url).takeIf { it.isNotEmpty() }

    /**
     * Returns a bare host name with no scheme or path. For example, slug "sudoku" in a debug build
     * yields the slug between api- and -test-android. Any package getGameSlug does not map returns
     * null, falls through the elvis operator, and gets the shared config-api host, again split by
     * the debug flag.
     */
    fun getApiHost(context: Context) = getGameSlug(context)?.let {
        if (context.getDebug()) "api-$it-test-android.studio.example" else "api-$it-android.studio.example"
    } ?: if (context.getDebug()) "config-api-test.studio.example" else "config-api.studio.example"

    // Maps the app's package name to the slug used in its API host; null for unknown apps.
    fun getGameSlug(context: Context) = when (context.packageName) {
        "com.lorrafen.chamy" -> "chamy"
        "com.lorrafen.sort.puzzle" -> "sortpuzzle"
        "com.lorrafen.sudoku.android" -> "sudoku"
        "com.lorrafen.block.puzzle.games" -> "blockudoku"
        "com.lorrafen.block.puzzle" -> "blockugram"
        "com.lorrafen.number.link.puzzle" -> "pathpuzzle"
        "com.lorrafen.jigsaw.puzzles" -> "puzzles"
        "com.lorrafen.gametemplate" -> "utpl"
        "com.lorrafen.number.grid.puzzle" -> "aquapuzzle"
        "com.lorrafen.color.lines" -> "bubbledoku"
        "com.lorrafen.link.numbers.game" -> "linkdoku"
        "com.europosit.pixelcoloring" -> "colorbox"
        "com.lorrafen.art.puzzle" -> "artpuzzle"
        "com.lorrafen.poly.art" -> "polyart"
        "com.lorrafen.logic.number.game" -> "logicnumbergame"
        "com.lorrafen.cross.logic.puzzle" -> "crosslogicpuzzle"
        "com.lorrafen.brain.test.easy.game" -> "braingame"
        "com.lorrafen.killer.sudoku.free" -> "sudoku-killer"
        "com.lorrafen.solitaire.klondike.free" -> "solitaire"
        "com.lorrafen.spider.solitaire" -> "spidersolitaire"
        "com.lorrafen.dominoes.game" -> "dominoesgame"
        "com.lorrafen.slide.puzzle" -> "slidepuzzle"
        "com.lorrafen.find.the.difference" -> "differences"
        "com.lorrafen.block.number.puzzle" -> "blocknumberpuzzle"
        "com.lorrafen.backgammon.board.games" -> "backgammon"
        "com.lorrafen.spades" -> "spades"
        "com.lorrafen.dice.board.game" -> "diceboardgame"
        "com.agminstruments.drumpadmachine" -> "dpm"
        "com.lorrafen.number.puzzle.game" -> "seeds"
        "com.lorrafen.make.music" -> "groovepad"
        "com.lorrafen.word.search" -> "wordsearch"
        "com.lorrafen.nonogram.color" -> "nonogram-multicolor"
        "com.lorrafen.cube.sort.puzzle" -> "sortsum"
        "com.lorrafen.pixel.art.build" -> "pixelartbuild"
        "com.lorrafen.binary.puzzle" -> "binarydots"
        "com.lorrafen.nonogram" -> "nonogram"
        "com.lorrafen.test" -> "sample"
        else -> null
    }
}

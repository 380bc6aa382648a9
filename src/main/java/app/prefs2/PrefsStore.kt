/*
 * Declares the operations for interstitial delays, first-open markers, a last-show date and debug
 * overrides that a settings store must provide. Most come as set and get pairs;
 * setFirst3GamesCompleteDate and setFirstOpenVersionCode have no getter here.
 */
package app.prefs2

interface PrefsStore {
    fun setFirst3GamesCompleteDate(long: Long)
    fun setGameInterstitialAfterNumberDelay(delay: Long)
    fun getGameInterstitialAfterNumberDelay(): Long
    fun setGameInterstitialAfterBoardDelay(delay: Long)
    fun getGameInterstitialAfterBoardDelay(): Long
    fun setGameInterstitialControlsHideDuration(duration: Long)
    fun getGameInterstitialControlsHideDuration(): Long
    fun setFirstMainScreenOpenTime(date: Long)
    fun getFirstMainScreenOpenTime(): Long
    fun setGameInterstitialDebugDelay(delay: Long)
    fun getGameInterstitialDebugDelay(): Long
    fun setGameInterstitialLastShowDate(date: Long)
    fun getGameInterstitialLastShowDate(): Long
    fun setGameInterstitialDebugTrigger(name: String)
    fun getGameInterstitialDebugTrigger(): String
    fun setFirstOpenVersionCode(code: Int)
}

/*
 * Entry points for starting a game, with helpers that pick the start or restart value for a menu
 * place.
 */
package newgame

enum class EntryPoint {
    MainScreenStart,
    MainScreenRestart,
    MainScreenContinue,
    DcMainScreenStart,
    DcCalendarStart,
    DcCalendarRestart,
    GameOverStart,
    GameOverRestart,
    GameOverSkip,
    DcGameOverStart,
    DcGameOverRestart,
    WinStart,
    WinRestart,
    SeasonGameStart,
    SeasonGameRestart,
    AdaptTutorStart;

    companion object {
        @JvmStatic
        fun startFor(place: Place?, dc: Boolean): EntryPoint? = when (place) {
            Place.MAIN -> MainScreenStart
            Place.GAME_OVER -> if (dc) DcGameOverStart else GameOverStart
            Place.WIN_CLASSIC -> WinStart
            else -> null
        }

        @JvmStatic
        fun restartFor(place: Place?, dc: Boolean): EntryPoint? = when (place) {
            Place.MAIN -> MainScreenRestart
            Place.GAME_OVER -> if (dc) DcGameOverRestart else GameOverRestart
            Place.WIN_CLASSIC -> WinRestart
            else -> null
        }
    }
}

package newgame

/**
 * Screen from which a new game is started.
 */
enum class Place {
    MAIN,
    GAME_OVER,
    WIN_CLASSIC,
    GAME_PLAY
}

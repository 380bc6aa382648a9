package calendar

/**
 * Colour theme of the game screens, stored by name in the game data preferences.
 */
enum class Theme {
    WHITE,
    SEPIA,
    DARK,
    COLOR
}

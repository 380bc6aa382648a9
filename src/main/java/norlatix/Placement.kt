/*
 * Lists where a popup was shown, each with the tag sent as the placement value.
 */
package norlatix

enum class Placement(val tag: String) {
    NOT_SPECIFIED(""),
    COMING_SOON_BANNER("ge_banner_coming_soon"),
    START_SCREEN("g_startscreen"),
    BANNER_ACTIVE("g_event_banner_active"),
    WIN_SCREEN("g_event_winscreen"),
    GE_SCREEN("ge_screen")
}

/*
 * Groups of consent screens that closeGroup can close together.
 */
package consent.navigation

enum class ScreenGroup {
    CONSENT,
    BROWSER,
    PRIVACY_SETTINGS;
}

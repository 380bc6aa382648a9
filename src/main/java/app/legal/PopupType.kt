/*
 * Enumerates five popup kinds: normal, update, privacy settings, terms and privacy policy.
 */
package app.legal

enum class PopupType {
    NORMAL,
    UPDATE,
    PRIVACY_SETTINGS,
    TERMS,
    PRIVACY_POLICY
}

/*
 * Consent flow steps, ordered as they are shown when needed.
 */
package app.consent

enum class ConsentState {
    SHOW_EASY_CONSENT,
    SHOW_ADS_CONSENT,
    FINISH
}

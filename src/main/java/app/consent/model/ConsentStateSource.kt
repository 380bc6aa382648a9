package app.consent.model

import consent.gdpr.ConsentStatus2
import if_.f

/**
 * Exposes version, language, state and consent string, each wrapped in f.
 */
internal interface ConsentStateSource {
    val version: f<Int>

    val language: f<String>

    val state: f<ConsentStatus2>

    val consentString: f<String>
}

package app.consent.model

import consent.gdpr.ConsentStatus2
import com.f2prateek.rx.preferences2.Preference

/**
 * Exposes version, language, state and consent string, each wrapped in Preference.
 */
interface ConsentStateSource {
    val version: Preference<Int>

    val language: Preference<String>

    val state: Preference<ConsentStatus2>

    val consentString: Preference<String>
}

/*
 * Persisted values behind a consent store: the state and its first and last change times.
 */
package app.consent2

import com.f2prateek.rx.preferences2.Preference

interface ConsentSettings<ConsentState : ConsentValue> {

    val state: Preference<ConsentState>

    val firstModifiedTimestamp: Preference<Long>

    val lastModifiedTimestamp: Preference<Long>

}

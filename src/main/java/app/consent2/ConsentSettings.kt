package app.consent2

import if_.f

/**
 * Stored fields behind a consent store: the state and its first and last change times.
 */
interface ConsentSettings<ConsentState : ConsentValue> {

    val state: f<ConsentState>

    val firstModifiedTimestamp: f<Long>

    val lastModifiedTimestamp: f<Long>

}

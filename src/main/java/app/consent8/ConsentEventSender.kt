package app.consent8

/**
 * Sends the analytics event that tells a consent sync has gone out.
 */
interface ConsentEventSender {
    fun sendConsentEvent()
}

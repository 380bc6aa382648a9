package app.consent9

import app.gdpr.GdprLinkTracker

/**
 * state is the overall choice: true means all accepted, false all rejected, null partial, as
 * ConsentActionLogger reports it.
 */
interface ConsentActions : GdprLinkTracker {
    /**
     * Logs that all ad preferences were accepted
     */
    fun acceptAll(state: Boolean?)

    /**
     * Logs an accept or reject of the ad partners
     */
    fun partnersAction(newState: Boolean, state: Boolean?)

    /**
     * Logs a tap on the learn more link
     */
    fun learnMore()

    /**
     * Logs saving the ad preferences and leaving
     */
    fun saveAndExit(state: Boolean?)

    /**
     * Logs an accept or reject in the ad preferences
     */
    fun setPreferences(newState: Boolean, state: Boolean?)
}

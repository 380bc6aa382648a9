/*
 * Consent-screen actions (accept, accept terms) added to the inherited link tracking.
 */
package app.consent.gdpr

import app.gdpr.GdprLinkTracker

interface GdprActions : GdprLinkTracker {

    fun accept()

    fun acceptTerms()

}

/*
 * Records that a GDPR-related link was clicked on a named screen.
 */
package app.gdpr

interface GdprLinkTracker {

    fun trackLinkClick(url: String, screenName: String)

}

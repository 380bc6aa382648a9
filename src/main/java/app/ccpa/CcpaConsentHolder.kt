/*
 * Adds a mutable IAB privacy string to a do-not-sell consent store.
 */
package app.ccpa

import app.consent2.ConsentStore

interface CcpaConsentHolder : ConsentStore<DoNotSellStatus> {
    var iabString: String
}

/*
 * Mediator settings: an enabled flag, its ad network, a timeout switch and the timeout length in
 * milliseconds.
 */
package app.mediation

import com.lorrafen.ads.AdNetwork

interface MediatorConfig {
    val isEnabled: Boolean
    val adNetwork: AdNetwork
    val timeoutEnabled: Boolean
    val timeoutMillis: Long
}

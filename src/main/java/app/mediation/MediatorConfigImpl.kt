/*
 * Immutable data class carrying MediatorConfig values. Its constructor lists timeoutMillis before
 * timeoutEnabled, so positional calls must follow that order.
 */
package app.mediation

import com.lorrafen.ads.AdNetwork

internal data class MediatorConfigImpl(
    override val isEnabled: Boolean,
    override val adNetwork: AdNetwork,
    override val timeoutMillis: Long,
    override val timeoutEnabled: Boolean
) : MediatorConfig

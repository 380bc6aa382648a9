/*
 * Immutable data class that holds the step and priority values for AdNetworkAuctionConfig.
 */
package app.auction3

internal data class AdNetworkAuctionConfigImpl(
    override val step: Double,
    override val priority: Int
) : AdNetworkAuctionConfig

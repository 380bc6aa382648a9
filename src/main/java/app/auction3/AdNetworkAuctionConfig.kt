/*
 * Exposes an ad network's auction settings: a numeric step and a priority.
 */
package app.auction3

interface AdNetworkAuctionConfig {
    val step: Double
    val priority: Int
}

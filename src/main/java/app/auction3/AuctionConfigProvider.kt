/*
 * Supplies an enabled flag along with auction step and priority settings.
 */
package app.auction3

interface AuctionConfigProvider {
    val isEnabled: Boolean
    val auctionConfig: AdNetworkAuctionConfig
}

/*
 * Read-only contract for a promo campaign: title, id and rewarded flag.
 */
package promo

interface PromoCampaign {

    val title: String
    val id: String
    val isRewarded: Boolean
}

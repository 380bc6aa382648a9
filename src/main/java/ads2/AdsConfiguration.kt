/*
 * Store key and the two product SKUs the ad manager sells.
 */
package ads2

interface AdsConfiguration {

    val storeKey: String

    val removeAdsSku: String

    val nboSku: String
}

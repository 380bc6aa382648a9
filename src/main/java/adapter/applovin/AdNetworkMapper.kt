/*
 * Turns a MAX mediated network name into an AdNetwork and logs each lookup. The fixed alias table
 * is tried first, and any other name goes to AdNetwork.fromValue after the same normalization.
 */
package adapter.applovin

import app.ads.log.EasyAdsLogger
import com.lorrafen.ads.AdNetwork

/**
 * Maps MAX mediated network names to [AdNetwork].
 */
internal object AdNetworkMapper {

    private val networkMap: Map<String, AdNetwork> = mapOf(
        "fyber" to AdNetwork.MITERIX,
        "googleadmob" to AdNetwork.ADMOB,
        "admob_bidding" to AdNetwork.ADMOB,
        "ogury-presage" to AdNetwork.OGURY,
        "pangle" to AdNetwork.TIKTOK,

        "verve" to AdNetwork.PUBNATIVE,
        "verve_custom" to AdNetwork.PUBNATIVE_CUSTOM,
        "vervehybidsdkwaterfallmediation" to AdNetwork.PUBNATIVE_CUSTOM,
        "amazon_marketplace_network" to AdNetwork.AMAZON,
        "amazonadmarketplace" to AdNetwork.AMAZON,
        "yahoo" to AdNetwork.VERIZON,
        "yahoo_custom" to AdNetwork.VERIZON_CUSTOM,

        "facebook" to AdNetwork.FACEBOOK,
    )

    fun toAdNetwork(maxNetworkName: String): AdNetwork {
        // Lowercases the name and drops every whitespace character, so "Google AdMob" becomes
        // "googleadmob" and matches the ADMOB entry.
        val trimmedNetworkName = maxNetworkName.lowercase().filter { !it.isWhitespace() }

        // Names not in the table fall through to AdNetwork.fromValue with the normalized string.
        val result = networkMap[trimmedNetworkName] ?: AdNetwork.fromValue(trimmedNetworkName)

        EasyAdsLogger.log("[MaxAdNetworkMapper] maxName = $maxNetworkName; trimmedName = $trimmedNetworkName; result = $result")
        return result
    }
}

/*
 * Records one ad provider's attempt: the network that served it, its cpm, start and end
 * timestamps, whether it succeeded and an optional issue text. The nested builder starts with the
 * provider alone and collects the other values through chained setters, each returning the same
 * builder. build then copies whatever was set into a new immutable record.
 */
package app.ads2

import ads.AdProvider
import com.lorrafen.ads.AdNetwork

data class AdProviderData(
    val adProvider: AdProvider,
    val adNetwork: AdNetwork,
    val cpm: Double,
    val startTimestamp: Long,
    val endTimestamp: Long,
    val isSuccess: Boolean,
    val issue: String?
) {

    class AdProviderDataBuilder(private val adProvider: AdProvider) {
        /**
         * Fields that are never set keep these defaults in the built record: UNKNOWN network, zero
         * cpm and timestamps, not successful, and no issue.
         */
        private var adNetwork = AdNetwork.UNKNOWN
        private var cpm = 0.0
        private var startTimestamp: Long = 0
        private var endTimestamp: Long = 0
        private var isSuccess = false
        private var issue: String? = null

        fun build(): AdProviderData {
            return AdProviderData(
                adProvider,
                adNetwork,
                cpm,
                startTimestamp,
                endTimestamp,
                isSuccess,
                issue
            )
        }

        /**
         * A null network is stored as UNKNOWN, so a built record never holds a null network.
         */
        fun setAdNetwork(adNetworkName: AdNetwork?): AdProviderDataBuilder {
            adNetwork = adNetworkName ?: AdNetwork.UNKNOWN
            return this
        }

        fun setCpm(cpm: Double): AdProviderDataBuilder {
            this.cpm = cpm
            return this
        }

        fun setEndTimestamp(endTimestamp: Long): AdProviderDataBuilder {
            this.endTimestamp = endTimestamp
            return this
        }

        fun setIssue(issue: String?): AdProviderDataBuilder {
            this.issue = issue
            return this
        }

        fun setStartTimestamp(startTimestamp: Long): AdProviderDataBuilder {
            this.startTimestamp = startTimestamp
            return this
        }

        fun setSuccess(isSuccess: Boolean): AdProviderDataBuilder {
            this.isSuccess = isSuccess
            return this
        }
    }
}

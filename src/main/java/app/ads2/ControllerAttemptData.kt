/*
 * Groups the per-provider records of one attempt under its ad type and impression bid parameters,
 * collected through a builder that appends records in call order.
 */
package app.ads2

import ads.AdType
import impression.BidParams

data class ControllerAttemptData(
    val adType: AdType,
    val impressionId: BidParams,
    val adProvidersData: List<AdProviderData>
) {

    class ControllerAttemptDataBuilder(
        private val adType: AdType,
        private val impressionId: BidParams
    ) {
        private val adProvidersData = arrayListOf<AdProviderData>()

        fun build(): ControllerAttemptData {
            // The builder's own list is passed on without a copy, so records added after build
            // also appear in data already built.
            return ControllerAttemptData(
                adType,
                impressionId,
                adProvidersData
            )
        }

        fun addProviderData(providerData: AdProviderData): ControllerAttemptDataBuilder {
            adProvidersData.add(providerData)
            return this
        }
    }
}

/*
 * Turns mediation callbacks into analytics events. Each listener method builds one named event,
 * fills it from its arguments and sends it to the injected consumer. Elapsed times are measured
 * against the injected calendar. Waterfall attempts are serialized to JSON by a shared Gson
 * instance that is built on first use.
 */
package app.ads.mediation

import adapter.applovin.NetworkPlacementAd
import ads.AdType
import app.analytics.event.Event
import app.timeline.TimeStep
import app.timeline.formatElapsed
import analytics4.EventConsumer
import calendar.Calendar2
import com.lorrafen.ads.controller.analytics.waterfall.WaterfallNetworkAttemptSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import impression.BidParams
import impression.ImpressionData
import waterfall.WaterfallInfo
import waterfall.WaterfallNetworkAttempt
import java.util.Locale

internal abstract class AdEventReporter(
    private val analytics: EventConsumer,
    private val calendar: Calendar2
) : AdEventListener {

    companion object {
        /**
         * This is built at most once, on the first waterfall event, and shared by all instances.
         * Registering the serializer makes WaterfallNetworkAttempt entries go through
         * WaterfallNetworkAttemptSerializer instead of Gson's reflective field output.
         */
        private val gsonLazy = lazy {
            GsonBuilder().registerTypeAdapter(
                WaterfallNetworkAttempt::class.java,
                WaterfallNetworkAttemptSerializer()
            ).create()
        }

        /**
         * The extension on Companion lets calls read as Companion.gson while the lazy holder stays
         * private.
         */
        private val Companion.gson: Gson
            get() = gsonLazy.value

    }

    override fun onMediatorFinished(
        adType: AdType,
        startTime: Long,
        impressionId: BidParams,
        impressionData: ImpressionData?,
        issue: String?,
        cycle: Int
    ) {
        Event.EventBuilder("ad_mediator_finished").apply {
            impressionId.contributeEvents(this)
            putString("ad_type", adType.value)
            putInt("cycle", cycle)
            // Elapsed time runs from startTime to the calendar's current time, formatted by
            // formatElapsed with a one-second step.
            val elapsedTime = formatElapsed(startTime, calendar.now(), TimeStep.STEP_1S)
            putString("time_1s", elapsedTime)
            // successful is 1 exactly when an ImpressionData arrived, and the revenue and network
            // fields below are added only in that case.
            putInt("successful", if (impressionData == null) 0 else 1)
            if (impressionData != null) {
                putDouble("revenue", impressionData.revenue)
                putString("networkName", impressionData.network.value)
                putString("networkVersion", impressionData.network.version)

                // The placement is added only for impressions whose runtime type also implements
                // NetworkPlacementAd.
                if (impressionData is NetworkPlacementAd) {
                    putString("networkPlacement", impressionData.networkPlacement)
                }
            }

            if (issue != null) {
                putString("issue", issue)
            }
        }.build().send(analytics)
    }

    override fun onWaterfallAttempt(waterfallInfo: WaterfallInfo) {
        Event.EventBuilder("ad_attempt_waterfall").apply {
            waterfallInfo.impressionId.contributeEvents(this)
            putString("ad_type", waterfallInfo.adType)
            // The whole attempt list is sent as a single JSON string in one parameter.
            putString("waterfall", Companion.gson.toJson(waterfallInfo.networkAttempts))
        }.build().send(analytics)
    }

    override fun onImpression(impressionData: ImpressionData) {
        Event.EventBuilder("ad_impression").apply {
            putString("ad_platform", "appLovin")
            // Locale.ROOT keeps the lowercased format independent of the device locale; under a
            // Turkish locale, for example, an "I" would otherwise lowercase to a dotless i.
            putString("ad_format", impressionData.adType.value.lowercase(Locale.ROOT))
            // Everything from "_dalvavel" on is dropped, so a dalvavel name reports the same source
            // as its base name; names without it are unchanged.
            putString("ad_source", impressionData.network.value.substringBefore("_dalvavel"))
            putDouble("value", impressionData.revenue)
            putString("currency", "USD")
        }.build().send(analytics)
    }

}

/*
 * Turns each finished controller attempt into one analytics event. The impression id first adds
 * its own parameters to the builder. Then the ad type and a JSON form of the whole attempt are
 * attached, and the event is sent to the consumer.
 */
package app.ad.attempt

import app.ads2.ControllerAttemptData
import app.analytics.event.Event
import analytics4.EventConsumer
import com.lorrafen.ads.controller.analytics.attempt.data.serializer.ControllerAttemptDataSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal class AttemptAnalyticsReporter(
    private val analytics: EventConsumer
) : AttemptListener {

    override fun reportAttempt(data: ControllerAttemptData) {
        Event.EventBuilder(EVENT)
            .also { data.impressionId.contributeEvents(it) }
            .putString(AD_TYPE_PARAM, data.adType)
            .putString(CYCLE_PARAM, gson.toJson(data, ControllerAttemptData::class.java))
            .build()
            .send(analytics)
    }

    private companion object GsonCompanion {
        const val EVENT = "ad_attempt_controller"
        const val AD_TYPE_PARAM = "ad_type"
        const val CYCLE_PARAM = "cycle"

        /**
         * Built once on first use and shared by all instances through the companion; the
         * registered serializer decides the shape of the cycle JSON.
         */
        val gson: Gson by lazy {
            GsonBuilder()
                .registerTypeAdapter(ControllerAttemptData::class.java, ControllerAttemptDataSerializer())
                .create()
        }
    }
}

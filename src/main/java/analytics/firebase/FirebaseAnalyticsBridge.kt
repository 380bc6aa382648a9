/*
 * Forwards app analytics events to Firebase Analytics, capping each event's parameters at 25
 * before logging. Construction forces the lazy Firebase instance, enables collection and completes
 * initSubject, so the service is ready at once. Plain events go through handleEvent; revenue
 * events go through handleJsonEvent, which first adds currency and value to the event data; both
 * pass their bundle through trimEventParams.
 */
package analytics.firebase

import android.content.Context
import android.os.Bundle
import analytics4.AnalyticsService
import app.analytics.event.Event
import app.analytics.event.EventInfo
import app.analytics.event.RevenueEvent
import app.analytics7.AnalyticsModule
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsBridge(context: Context) : AnalyticsService("firebase") {

    val firebaseAnalytics: Lazy<FirebaseAnalytics> = lazy { FirebaseAnalytics.getInstance(context) }

    val analytics: FirebaseAnalytics
        get() = firebaseAnalytics.value

    init {
        // Reading analytics here resolves the lazy instance during construction rather than on the
        // first event.
        analytics.setAnalyticsCollectionEnabled(true)
        this.initSubject.onSuccess(Unit)
    }

    override fun handleEvent(event: Event, eventInfo: EventInfo) {
        val params = trimEventParams(event.name, event.data)
        analytics.logEvent(event.name, params)
    }

    override fun handleJsonEvent(revenueEvent: RevenueEvent, eventInfo: EventInfo) {
        val params = Bundle().apply {
            putAll(revenueEvent.data)
            // Added after putAll, so these replace any currency or value keys already in the data.
            putString("currency", revenueEvent.currency)
            putDouble("value", revenueEvent.revenue)
        }
        analytics.logEvent(revenueEvent.name, trimEventParams(revenueEvent.name, params))
    }

    // Keeps only the first 25 params of an event that has more
    fun trimEventParams(eventName: String, params: Bundle): Bundle = params.takeIf { it.size() > 25 }?.let { originalParams ->
        Bundle().also { trimmedParams ->
            originalParams.keySet().forEachIndexed { index, key ->
                if (index >= 25) return@forEachIndexed
                // Types not listed here, including Int, are stored as their toString text; a null
                // value is put as a null String.
                when (val value = originalParams[key]) {
                    is String -> trimmedParams.putString(key, value)
                    is Double -> trimmedParams.putDouble(key, value)
                    is Float -> trimmedParams.putFloat(key, value)
                    is Short -> trimmedParams.putShort(key, value)
                    is Boolean -> trimmedParams.putBoolean(key, value)
                    is Long -> trimmedParams.putLong(key, value)
                    else -> trimmedParams.putString(key, value?.toString())
                }
            }
        }.also {
            // Runs only when trimming happened: for example, 30 params gives 25 copied keys, taken
            // in keySet order, the last 5 iterations return early, and this line logs the 30.
            AnalyticsModule.instance.logInfo("$tag Event $eventName contains ${originalParams.size()} params, trimming to 25: $it")
        }
    } ?: params
}

/*
 * Connects the app's analytics pipeline to the Adjust SDK. Construction configures Adjust from
 * manifest metadata, forwards push tokens, and reports success or failure through initSubject.
 * Custom events pass through accepts, become AdjustEvent objects carrying their data as callback
 * parameters, and are tracked. Revenue events go out as an ad revenue JSON payload. Activity
 * states from the activity provider drive Adjust's resume and pause calls.
 */
package app.adjust

import android.content.Context
import activity.lifecycle.ActivityProvider
import analytics4.AnalyticsService
import app.analytics.event.CustomEvent
import app.analytics.event.Event
import app.analytics.event.EventInfo
import app.analytics.event.RevenueEvent
import app.android.getDebug
import app.android.getMetaData
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import app.analytics7.AnalyticsModule
import org.json.JSONObject
import push.TokenSource
import io.reactivex.rxkotlin.subscribeBy

internal class AdjustIntegration(
    context: Context,
    fcm: TokenSource,
    private val activityTracker: ActivityProvider
) : AnalyticsService("adjust") {

    class MissingTokenException :
        Throwable("Adjust App token not found. Please add this line to AndroidManifest: <meta-data android:name=\"com.lorrafen.AdjustAppToken\" android:value=\"adjust_token_here\" />")

    init {
        /**
         * If initAdjust throws, the push token subscription is skipped and the error reaches
         * initSubject instead of success.
         */
        try {
            initAdjust(context)
            fcm.getToken()
                .subscribeBy(
                    onNext = { token ->
                        Adjust.setPushToken(token, context)
                    }
                )
            initSubject.onSuccess(Unit)
        } catch (error: Throwable) {
            initSubject.onError(error)
        }
    }

    override fun accepts(event: CustomEvent): Boolean {
        // An event passes if it carries an Adjust token or the SDK accepts its name as an event
        // token; rejected events are logged as severe.
        val hasValidEvent = event.hasAdjustToken() || AdjustEvent(event.name).isValid

        if (!hasValidEvent) {
            AnalyticsModule.logSevere("$tag Invalid event has no info: $event")
        }

        return hasValidEvent
    }

    override fun handleEvent(event: Event, eventInfo: EventInfo) {
        val adjustEvent = buildAdjustEvent(event, eventInfo)
        Adjust.trackEvent(adjustEvent)
    }


    override fun handleJsonEvent(event: RevenueEvent, eventInfo: EventInfo) {
        // Only currency and revenue go into the payload; eventInfo plays no part here.
        val payload = JSONObject().apply {
            put("currency", event.currency)
            put("publisher_revenue", event.revenue)
        }
        Adjust.trackAdRevenue("mopub", payload)
    }

    fun buildAdjustEvent(event: Event, eventInfo: EventInfo): AdjustEvent {
        // The token from eventInfo is preferred; without one, the event name is sent in its place
        // and a warning is logged.
        val eventNameOrToken = if (eventInfo.hasAdjustToken()) {
            eventInfo.adjustToken
        } else {
            AnalyticsModule.logWarning("$tag Event ${event.name} has no adjust token, trying to send with event name: $event")
            event.name
        }

        return AdjustEvent(eventNameOrToken).apply {
            if (event.hasData()) {
                // Each data entry becomes a callback parameter with its value stringified, and a
                // null value is passed on as null.
                event.data.keySet().forEach { key ->
                    addCallbackParameter(key, event.data.get(key)?.toString())
                }
            }
        }
    }

    fun initAdjust(context: Context) {
        val appToken = context.getMetaData(META_TOKEN)
        // A missing or empty token throws MissingTokenException, which the init block reports
        // through initSubject.
        if (appToken.isNullOrEmpty()) {
            throw MissingTokenException()
        }

        // The debug flag picks the sandbox or production environment passed to AdjustConfig.
        val logLevel = if (context.getDebug()) {
            "sandbox"
        } else {
            "production"
        }

        val adjustConfig = AdjustConfig(
            context,
            appToken,
            logLevel
        )
        adjustConfig.setSendInBackground(true)

        Adjust.onCreate(adjustConfig)
        // Tracking starts resumed when an activity is already in the foreground at setup; after
        // that, emissions from observeStateChanges drive resume and pause.
        if (activityTracker.resumedActivity != null) {
            Adjust.onResume()
        }

        activityTracker.observeStateChanges()
            .subscribe { (newState, _) -> handleAdjustLifecycle(newState) }
    }

    companion object {

        private const val META_TOKEN = "com.lorrafen.AdjustAppToken"

        // Resumes tracking on state 102 and pauses it on state 200
        private fun handleAdjustLifecycle(activityState: Int) {
            // Any other state leaves Adjust unchanged.
            when (activityState) {
                102 -> Adjust.onResume()
                200 -> Adjust.onPause()
            }
        }
    }

}

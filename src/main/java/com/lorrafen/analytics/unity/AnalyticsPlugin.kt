package com.lorrafen.analytics.unity

import analytics4.AnalyticsManager
import app.analytics.event.Event
import unity.zendesk.JsonWrapper

/**
 * Names match the calls made from Unity, so renaming a function breaks that caller.
 */
@Suppress("unused", "FunctionName")
object AnalyticsPlugin {

    /**
     * Called from unity to send custom event.
     */
    @JvmStatic
    fun AnalyticsSendEvent(eventName: String, params: String) {
        // Malformed params throw instead of sending the event without them.
        val unityParams = JsonWrapper.parseOrThrow(params, "couldn't parse Event params")
        Event.EventBuilder(name = eventName)
                .putAll(unityParams.toBundle())
                .build()
                .send(analytics)
    }

    /**
     * Called from unity to remove event parameter.
     */
    @JvmStatic
    fun AnalyticsRemoveProperty(key: String) {
        analytics.removeParam(key)
    }

    /**
     * Called from unity to set event parameter.
     */
    @JvmStatic
    fun AnalyticsSetProperty(key: String, value: String?) {
        analytics.putParam(key, value)
    }

    /**
     * Initialized when the object first loads, before any of these functions runs.
     */
    private val analytics: AnalyticsManager = AnalyticsManager.getInstance()

}

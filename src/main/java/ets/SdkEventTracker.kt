/*
 * Initializes the Ets SDK with the app ID on construction, which must run on a worker thread, and
 * sends every tracked event to its event controller.
 */
package ets

import android.content.Context
import androidx.annotation.WorkerThread
import app.analytics2.EtsAnalyticsModule
import app.events2.EtsEvent

/**
 * [EventTracker] implementation that delegates work to SDK.
 */
internal class SdkEventTracker @WorkerThread constructor(context: Context, appId: String) :
    EventTracker {

    private val sdk = EtsAnalyticsModule.initialize(context, appId)
        .registerEventController

    override fun track(event: EtsEvent) {
        sdk.registerEvent(event)
    }
}

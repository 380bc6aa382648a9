/*
 * Forwards analytics events to an Ets tracker, copying each event's data into a Bundle. The
 * tracker is created on an IO thread during construction, and the result is reported through
 * initSubject. Because tracker is lateinit, events must not reach the handlers before that step
 * finishes.
 */
package ets

import android.content.Context
import android.os.Bundle
import analytics4.AnalyticsService
import app.adid.AdIdProvider
import app.analytics.event.Event
import app.analytics.event.EventInfo
import app.analytics.event.RevenueEvent
import app.events2.EtsEvent
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * Analytics service that passes events to the Ets [tracker].
 */
class EtsAnalyticsTracker(
    context: Context
) : AnalyticsService("ets") {

    private lateinit var tracker: EventTracker

    /**
     * Runs init off the main thread, as SdkEventTracker's worker-thread constructor requires. A
     * failure goes to initSubject as an error instead of being thrown.
     */
    init {
        Completable
            .fromAction {
                init(context)
            }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { initSubject.onError(it) },
                onComplete = { initSubject.onSuccess(Unit) }
            )
    }

    override fun handleEvent(event: Event, info: EventInfo) {
        val data = Bundle()
        data.putAll(event.data)

        tracker.track(
            EtsEvent(
                name = event.name,
                params = data,
                timestamp = event.timestamp,
                isImmediate = info.isImmediate
            )
        )
    }

    override fun handleJsonEvent(event: RevenueEvent, info: EventInfo) {
        val data = Bundle()
        data.putAll(event.data)
        // Revenue events store the amount under "value" and the currency under "currency",
        // overwriting any keys with the same names from the event data.
        data.putDouble("value", event.revenue)
        data.putString("currency", event.currency)

        tracker.track(
            EtsEvent(
                name = event.name,
                params = data,
                timestamp = event.timestamp,
                isImmediate = info.isImmediate
            )
        )
    }

    private fun init(context: Context) {
        tracker = SdkEventTracker(context, AdIdProvider.getInstance().easyAppId)
    }
}

/*
 * Forwards analytics events to the Facebook App Events logger. Revenue events are logged as
 * purchases, and other events are logged by name with their data. The init block starts the SDK
 * and settles initSubject, with success after full initialization or an error if sdkInitialize
 * throws.
 */
package analytics.facebook

import android.content.Context
import analytics4.AnalyticsService
import app.analytics.event.Event
import app.analytics.event.EventInfo
import app.analytics.event.RevenueEvent
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency
import com.facebook.FacebookSdk

/**
 * Facebook service implementation.
 */
internal class FacebookAnalytics(context: Context) : AnalyticsService("facebook") {

    private val logger: AppEventsLogger by lazy { AppEventsLogger.newLogger(context) }

    private fun initializeSdk() {
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()

        initSubject.onSuccess(Unit)
    }

    override fun handleJsonEvent(event: RevenueEvent, eventInfo: EventInfo) {
        val priceDecimal = BigDecimal.valueOf(event.revenue)
        // Currency.getInstance throws for a currency code it does not know, so such an event fails
        // before anything is logged.
        val currency = Currency.getInstance(event.currency)

        logger.logPurchase(priceDecimal, currency)
    }

    /**
     * Log [Event].
     */
    override fun handleEvent(event: Event, eventInfo: EventInfo) {
        logger.logEvent(event.name, event.data)
    }

    init {
        runCatching { FacebookSdk.sdkInitialize(context) { initializeSdk() } }.exceptionOrNull()?.let(initSubject::onError)
    }
}

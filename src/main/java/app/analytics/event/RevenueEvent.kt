package app.analytics.event

import android.os.Bundle

/**
 *  Revenue event for send to analytics services
 */
interface RevenueEvent : Event {

    /**
     * An empty companion lets extension functions be declared as RevenueEvent.something.
     */
    companion object

    /**
     * Currency of the [revenue].
     */
    val currency: String

    /**
     * Revenue value.
     */
    val revenue: Double

    /**
     * Event builder for convenient revenue event creating
     */
    class RevenueEventBuilder(private val name: String, bundle: Bundle = Bundle(), var revenue: Double = 0.0,
                              var currency: String = "USD"): BundleBuilder<RevenueEventBuilder>(bundle) {

        override fun self(): RevenueEventBuilder = this

        /**
         * Build instance of RevenueEvent
         */
        fun build(): RevenueEvent {
            // Revenue and currency are kept as fields, not bundle entries, so hasData ignores
            // them. Without setRevenue they are 0.0 and "USD".
            return RevenueEventImpl(name, bundle, revenue, currency)
        }

        /***
         * Set [revenue] and [currency] for the revenue event.
         */
        fun setRevenue(revenue: Double, currency: String): RevenueEventBuilder {
            // Values are stored as given, with no check on the amount or the currency code.
            this.revenue = revenue
            this.currency = currency
            return this
        }

    }
}

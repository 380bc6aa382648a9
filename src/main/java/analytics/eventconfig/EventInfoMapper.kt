package analytics.eventconfig

import app.analytics.event.EventInfo
import app.analytics.event.EventInfoImpl
import tx.c_2

internal object EventInfoMapper {
    private const val TRUE_FLAG = "1"
    /**
     * Each set flag column adds its lowercase service name. adjustToken is passed through as read,
     * possibly null.
     */
    fun mapRecord(record: c_2): EventInfo {
        val gdpr = record.a(EventColumn.GDPR)
        val adjustToken = record.a(EventColumn.ADJUST_TOKEN)
        val adjust = record.a(EventColumn.ADJUST)
        val facebook = record.a(EventColumn.FACEBOOK)
        val firebase = record.a(EventColumn.FIREBASE)
        val ets = record.a(EventColumn.ETS)
        val immediate = record.a(EventColumn.IMMEDIATE)
        val services = mutableSetOf<String>()
        if (isFlagSet(adjust)) {
            services.add("adjust")
        }
        if (isFlagSet(facebook)) {
            services.add("facebook")
        }
        if (isFlagSet(firebase)) {
            services.add("firebase")
        }
        if (isFlagSet(ets)) {
            services.add("ets")
        }
        return EventInfoImpl(
            services = services,
            adjustToken = adjustToken,
            gdpr = isFlagSet(gdpr),
            immediate = isFlagSet(immediate)
        )
    }

    /**
     * Only exactly "1" counts, so "true", " 1", empty and missing values all read as false.
     */
    private fun isFlagSet(data: String?): Boolean = TRUE_FLAG == data
}

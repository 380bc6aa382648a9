/*
 * Turns one CSV row into an EventInfo: each of the four service columns adds a service name when
 * set, and the GDPR and immediate columns become booleans.
 */
package analytics.eventconfig

import app.analytics.event.EventInfo
import app.analytics.event.EventInfoImpl
import org.apache.commons.csv.CSVRecord

internal object EventInfoMapper {
    private const val TRUE_FLAG = "1"
    fun mapRecord(record: CSVRecord): EventInfo {
        val gdpr = record.get(EventColumn.GDPR)
        val adjustToken = record.get(EventColumn.ADJUST_TOKEN)
        val adjust = record.get(EventColumn.ADJUST)
        val facebook = record.get(EventColumn.FACEBOOK)
        val firebase = record.get(EventColumn.FIREBASE)
        val ets = record.get(EventColumn.ETS)
        val immediate = record.get(EventColumn.IMMEDIATE)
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
            isGdprEvent = isFlagSet(gdpr),
            isImmediate = isFlagSet(immediate)
        )
    }

    /**
     * Only the exact string 1 counts as set, so 0, empty, null or 1 with spaces gives false. A row
     * with ADJUST=1, FIREBASE=1 and the rest 0 gives the services adjust and firebase.
     */
    private fun isFlagSet(data: String?): Boolean = TRUE_FLAG == data
}

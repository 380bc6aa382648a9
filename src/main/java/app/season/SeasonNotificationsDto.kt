/*
 * Gson shape of a season's notification texts, with one optional entry per timing. It also
 * provides a lookup from NotificationTiming to the matching entry.
 */
package app.season

import com.google.gson.annotations.SerializedName

data class SeasonNotificationsDto(
    @SerializedName("start") val start: SeasonNotificationDto? = null,
    @SerializedName("aDayAfterStart") val aDayAfterStart: SeasonNotificationDto? = null,
    @SerializedName("fiveDaysBeforeEnd") val fiveDaysBeforeEnd: SeasonNotificationDto? = null,
    @SerializedName("threeDaysBeforeEnd") val threeDaysBeforeEnd: SeasonNotificationDto? = null,
    @SerializedName("aDayBeforeEnd") val aDayBeforeEnd: SeasonNotificationDto? = null,
) {
    /**
     * LAST_CHANCE reads aDayBeforeEnd; a null timing or an entry absent from the JSON both give
     * null.
     */
    fun getByTiming(type: NotificationTiming?): SeasonNotificationDto? = when (type) {
        NotificationTiming.START -> start
        NotificationTiming.DAY_AFTER -> aDayAfterStart
        NotificationTiming.FIVE_DAYS_BEFORE -> fiveDaysBeforeEnd
        NotificationTiming.THREE_DAYS_BEFORE -> threeDaysBeforeEnd
        NotificationTiming.LAST_CHANCE -> aDayBeforeEnd
        null -> null
    }

    /**
     * True only when the JSON supplied a fiveDaysBeforeEnd entry.
     */
    val hasFiveDaysBeforeEnd: Boolean
        get() = fiveDaysBeforeEnd != null
}

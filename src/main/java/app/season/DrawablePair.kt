package app.season

import android.content.Context

/**
 * Title and body each go through getStringResource before building the notification.
 */
fun SeasonNotificationDto.toPair(cnt: Context): SeasonNotification {
    return SeasonNotification(getStringResource(cnt, title), getStringResource(cnt, body))
}

package app.season

import android.content.Context

/**
 * Title and body each go through cnt.getStringResource before building the notification.
 */
fun SeasonNotificationDto.toPair(cnt: Context): SeasonNotification {
    return SeasonNotification(cnt.getStringResource(title), cnt.getStringResource(body))
}

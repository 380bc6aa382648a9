/*
 * Turns support-screen actions into analytics events. Each method builds an event named after an
 * AnalyticsEvent constant, adds its parameters and sends it straight to the injected consumer,
 * keeping no state of its own.
 */
package app.support

import analytics4.EventConsumer
import app.analytics.event.Event
import app.analytics3.AnalyticsEvent
import app.analytics3.EventParam

class AnalyticsTracker(private val analytics: EventConsumer) : SupportAnalytics {

    override fun logFeedbackOpened() {
        Event.EventBuilder(AnalyticsEvent.more_screen_feedback.name).build().send(analytics)
    }

    override fun logStorageApplyShown(cnt: Int) {
        Event.EventBuilder(AnalyticsEvent.more_storage_show_apply.name).apply {
            putEnumInt(
                EventParam.cnt,
                cnt
            )
        }.build().send(
            analytics
        )
    }

    override fun logStorageTap(
        button: String,
        askAgain: Boolean,
        apply: Boolean
    ) {
        Event.EventBuilder(AnalyticsEvent.more_storage_tap.name).apply {
            putEnumValue(
                EventParam.button,
                button
            )
            // The boolean goes through the integer setter as 1 or 0.
            putEnumInt(
                EventParam.ask_again,
                if (askAgain) 1 else 0
            )
            // The type is "apply" when the dialog asked for the permission in place and "settings"
            // when it sent the user to system settings; ZendeskSupport passes its rationale flag
            // as apply.
            putEnumValue(
                EventParam.type,
                if (apply) {
                    "apply"
                } else {
                    "settings"
                }
            )
        }.build().send(analytics)
    }

    override fun logStorageSettingsShown(cnt: Int) {
        Event.EventBuilder(AnalyticsEvent.more_storage_show_settings.name).apply {
            putEnumInt(
                EventParam.cnt,
                cnt
            )
        }.build().send(
            analytics
        )
    }
}

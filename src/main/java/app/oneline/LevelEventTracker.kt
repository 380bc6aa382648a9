/*
 * Sends one g_segment_calculation analytics event carrying the new and previous segment names, a
 * level number and a time passed as text.
 */
package app.oneline

import app.analytics3.AnalyticsEvent
import app.analytics3.EventParam

object LevelEventTracker {
    fun logLevelEvent(segment: String, segmentPrev: String, levelNum: Int, time: Long) {
        AnalyticsEvent.g_segment_calculation.send {
            it.putEnumValue(EventParam.segment, segment)
                .putEnumValue(EventParam.segment_previous, segmentPrev)
                .putEnumValue(EventParam.level_num, levelNum)
                .putEnumValue(EventParam.time_1s, time.toString())
        }
    }
}

/*
 * Implements the tutorial callbacks by sending one analytics event for each call. Most events
 * carry a launch source taken from isFirstStart, and some also carry a game type taken from
 * provider.isEnabled(). Screen indexes are turned into page names by the provider. onScreenShown
 * and onScreenResumed send the same event with the same parameters, so analytics cannot tell them
 * apart.
 */
package tutorial

import app.analytics3.AnalyticsEvent
import app.analytics3.EventParam
import java.util.concurrent.TimeUnit
import tutorial2.TutorialPages

class TutorialTracker(private val isFirstStart: Boolean, private val provider: TutorialPages) :
    TutorialEvents {

    override fun onScreenDone() {
        AnalyticsEvent.tutorial_screen_done.send {
            it.putEnumValue(EventParam.from, launchSource)
        }
    }

    override fun onScreenTimed(startTime: Long, screen: Int) {
        // For example, a start time of 10,000 and a current time of 14,900 give 4,900 ms, which
        // toSeconds truncates to 4 and sends as "4".
        val duration = System.currentTimeMillis() - startTime
        val time = TimeUnit.MILLISECONDS.toSeconds(duration).toString()

        // The completion event carries the duration and the page name but no launch source.
        AnalyticsEvent.tutorial_complete.send {
            it.putEnumValue(EventParam.time_1s, time)
            it.putEnumValue(EventParam.screen, provider.getPageName(screen))
        }
    }

    override fun onStep(step: Int) {
        AnalyticsEvent.tutorial_step.send {
            it.putEnumValue(EventParam.from, launchSource)
            it.putEnumInt(EventParam.step, step)
            it.putEnumValue(EventParam.type, gameType)
        }
    }

    override fun onScreenShown() {
        AnalyticsEvent.tutorial_screen.send {
            it.putEnumValue(EventParam.from, launchSource)
            it.putEnumValue(EventParam.type, gameType)
        }
    }

    override fun onScreenSkipped(screen: Int) {
        AnalyticsEvent.tutorial_screen_skip.send {
            it.putEnumValue(EventParam.from, launchSource)
            it.putEnumValue(EventParam.screen, provider.getPageName(screen))
        }
    }

    override fun onScreenBack(screen: Int) {
        AnalyticsEvent.tutorial_screen_back.send {
            it.putEnumValue(EventParam.from, launchSource)
            it.putEnumValue(EventParam.screen, provider.getPageName(screen))
        }
    }

    override fun onScreenResumed() {
        AnalyticsEvent.tutorial_screen.send {
            it.putEnumValue(EventParam.from, launchSource)
            it.putEnumValue(EventParam.type, gameType)
        }
    }

    /**
     * Both getters are evaluated again on each send, so they reflect the provider's state at that
     * moment.
     */
    private val gameType: String
        get() {
            return if (provider.isEnabled()) {
                "classic"
            } else {
                "killer"
            }
        }

    private val launchSource: String
        get() {

            // isFirstStart is fixed at construction, so every event from this instance reports the
            // same source.
            return if (isFirstStart) {
                "firstLaunch"
            } else "howtoplay"
        }
}

package waterfall

import abtest.AbTestApi
import app.config.ConfigSettings
import session.SessionManager

/**
 * Reports the A/B groups once after they change: a change is stored with the number of the next
 * session, and sent when that session starts.
 */
class AbTestWaterfallTracker(
    api: AbTestApi,
    sessionTracker: SessionManager,
    private val abTestAnalytics: AbTestAnalytics,
    private val adSettings: ConfigSettings,
) {

    init {
        api.getGroups()
            .map { groups -> groups.toSortedMap().entries.joinToString(",") { "${it.key}:${it.value}" } }
            .subscribe { groups ->
                if (groups != adSettings.abTestWaterfallCurrentGroup) {
                    adSettings.abTestWaterfallCurrentGroup = groups
                    adSettings.abTestWaterfallSessionToSend = sessionTracker.session.id + 1
                }
            }

        sessionTracker.sessionObservable
            .subscribe { session ->
                if (session.id == adSettings.abTestWaterfallSessionToSend) {
                    abTestAnalytics.logGroups(adSettings.abTestWaterfallCurrentGroup)
                    adSettings.abTestWaterfallSessionToSend = 0
                }
            }
    }
}

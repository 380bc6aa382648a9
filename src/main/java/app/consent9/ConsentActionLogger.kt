/*
 * Turns consent-screen actions into analytics events. Each method opens an Event.EventBuilder,
 * lets consentInfoProvider add its shared fields, then adds an action and usually a state before
 * building and sending to analytics. The same two collaborators go to DefaultGdprLinkTracker, so
 * link tracking reports through the same consumer.
 */
package app.consent9

import app.analytics.event.Event
import analytics4.EventConsumer
import app.events3.EventContributor
import app.gdpr.DefaultGdprLinkTracker

class ConsentActionLogger(
    private val consentInfoProvider: EventContributor,
    private val analytics: EventConsumer
) : DefaultGdprLinkTracker(consentInfoProvider, analytics), ConsentActions {

    override fun acceptAll(state: Boolean?) {
        Event.EventBuilder("gdpr_ads_preferences_action").apply {
            consentInfoProvider.contributeEvents(this)
            putString("action", "accept_all")
            // state goes through describe, so a null state is logged as "partial".
            putString("state", state.describe())
            build().send(analytics)
        }
    }

    /**
     * This is the only action using the gdpr_ads_partners_action event name. newState picks
     * "accept" or "reject".
     */
    override fun partnersAction(newState: Boolean, state: Boolean?) {
        Event.EventBuilder("gdpr_ads_partners_action").apply {
            consentInfoProvider.contributeEvents(this)
            putString("action", if (newState) "accept" else "reject")
            putString("state", state.describe())
            build().send(analytics)
        }
    }

    /**
     * No state field is sent, unlike the other actions.
     */
    override fun learnMore() {
        Event.EventBuilder("gdpr_ads_preferences_action").apply {
            consentInfoProvider.contributeEvents(this)
            putString("action", "learn_more")
            build().send(analytics)
        }
    }

    override fun saveAndExit(state: Boolean?) {
        Event.EventBuilder("gdpr_ads_preferences_action").apply {
            consentInfoProvider.contributeEvents(this)
            putString("action", "save_and_exit")
            putString("state", state.describe())
            build().send(analytics)
        }
    }

    /**
     * Uses the same action values as partnersAction, so the two are told apart only by event name.
     */
    override fun setPreferences(newState: Boolean, state: Boolean?) {
        Event.EventBuilder("gdpr_ads_preferences_action").apply {
            consentInfoProvider.contributeEvents(this)
            putString("action", if (newState) "accept" else "reject")
            putString("state", state.describe())
            build().send(analytics)
        }
    }

    fun Boolean?.describe(): String {
        return when (this) {
            true -> "all accepted"
            false -> "all rejected"
            else -> "partial"
        }
    }

}

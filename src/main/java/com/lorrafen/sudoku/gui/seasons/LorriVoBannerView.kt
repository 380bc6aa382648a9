/*
 * Shows a banner for the current or upcoming seasonal event and reacts when one event gives way to
 * the next. setupLorriVoBanner chooses among three states from the repository. An upcoming event
 * gets a "coming soon" card whose timer calls setupLorriVoBanner again once the start time passes.
 * An active event gets a play or completed card, with a per-second check that hides the banner at
 * the end. With neither, the banner is hidden. EventStatePrefs records the last event shown, so a
 * change of event can raise the completion popup for the previous one. The timers sit in
 * countdownDisposables, which the ON_PAUSE handler clears; attach and detach run only while the
 * view is registered as a lifecycle observer.
 */
package com.lorrafen.sudoku.gui.seasons

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.analytics3.AnalyticsEvent
import app.analytics3.EventParam
import app.config2.NorlaTixRepository
import app.config2.SeasonalEvent
import app.config2.isAvailable
import dailychallenge.launchSeasonalEvent
import app.difficulty.GameDataPrefs
import app.prefs.WhatsNewStore
import app.prefs2.AppPreferences
import app.prefs2.PrefsStore
import app.seasons.EventStatePrefs
import app.seasons.NorlaTixSegmentPrefs
import app.seasons.LorriVoState
import app.seasons.SeasonPrefsImpl
import app.seasons.SeasonType
import app.season.SeasonBrief
import app.season.SeasonExtraMapper
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.seasons.onboarding.OnBoardingPopup
import com.lorrafen.sudoku.gui.widgets.CountdownView
import norlatix.FinishReason
import norlatix.NorlaTixAnalytics
import norlatix.Placement
import seasons.EventSeasonController
import seasons.SeasonMedalAwarder
import seasons.SeasonPopupController
import lorrivo.SeasonStorage
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class LorriVoBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {
    private val seasonConfigProvider = NorlaTixRepository.instance

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_season_event_banner, this, true)
    }

    /**
     * These getters call findViewById on every access and do not cache the result, so each use
     * walks the inflated hierarchy again.
     */
    private val card: View get() = findViewById(R.id.card)
    private val cardContent: View get() = findViewById(R.id.cardContent)
    private val buttonPlay: View get() = findViewById(R.id.buttonPlay)
    private val lorriVoPlay: View get() = findViewById(R.id.lorriVoPlay)
    private val labelCompleted: View get() = findViewById(R.id.labelCompleted)
    private val comingSoonRibbon: View get() = findViewById(R.id.comingSoonRibbon)
    private val startsInLabel: View get() = findViewById(R.id.startsInLabel)
    private val lorriVoTextLabel: TextView get() = findViewById(R.id.lorriVoTextLabel)
    private val lorriVoImage: ImageView get() = findViewById(R.id.lorriVoImage)
    private val countdown: CountdownView get() = findViewById(R.id.countdown)
    private val badgeCenterImage: ImageView get() = findViewById(R.id.badgeCenterImage)
    private val badgeLeftImage: ImageView get() = findViewById(R.id.badgeLeftImage)
    private val badgeRightImage: ImageView get() = findViewById(R.id.badgeRightImage)

    /**
     * Holds the end-of-event interval and the start timer; clear() disposes them but leaves the
     * container reusable for later setup calls.
     */
    private var countdownDisposables = CompositeDisposable()
    /**
     * Universal types always allow onboarding. Other types allow it only for events that start at
     * or after the user's first main-screen opening, so an event already running at that moment
     * gets no onboarding.
     */
    private fun isOnBoardingAllowed(prefs: PrefsStore, event: SeasonalEvent): Boolean {
        return when (event.type) {
            SeasonType.UNIVERSAL,
            SeasonType.UNIVERSAL_KILLER -> true
            else -> event.start >= prefs.getFirstMainScreenOpenTime()
        }
    }

    private fun setupActiveEvent(
        event: SeasonalEvent,
        manager: FragmentManager,
        seasonPrefs: SeasonPrefsImpl,
        lastEventSettings: EventStatePrefs
    ) {
        setupBaseEvent(event)
        // The first tick comes one second after subscribing. Once the current time reaches
        // event.end, takeWhile ends the stream and doOnComplete runs, so an already-ended event is
        // hidden after about one second.
        val disp = Observable
            .interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .takeWhile { System.currentTimeMillis() < event.end }
            .doOnComplete {
                // The completion popup appears only if the user actually started this event; the
                // banner is hidden either way.
                if (seasonPrefs.isEventStarted) {
                    showCompletePopup(lastEventSettings, manager)
                }
                setVisibility(GONE)
            }.subscribe()

        countdownDisposables.add(disp)
        val medalAwarder = SeasonMedalAwarder(context, event.id)

        // Map and universal types always show the play button whatever the medal state. Other
        // types show it only while the current level is not won.
        if (event.type == SeasonType.MAP || event.type == SeasonType.UNIVERSAL
            || event.type == SeasonType.UNIVERSAL_KILLER
            || !medalAwarder.isCurrentLevelWon()
        ) {
            labelCompleted.visibility = View.GONE
            buttonPlay.visibility = View.VISIBLE
            lorriVoPlay.setOnClickListener {
                launchSeasonalEvent(context, event)
            }
            card.setOnClickListener { launchSeasonalEvent(context, event) }
        } else if (medalAwarder.isCurrentLevelWon()) {
            buttonPlay.visibility = View.GONE
            labelCompleted.visibility = View.VISIBLE
            card.setOnClickListener { launchSeasonalEvent(context, event) }
            val prefs = SeasonPrefsImpl(context, event.id)
            // A true flag means the congratulation popup is still pending. It is shown once here,
            // then reset so later banner setups skip it.
            if (prefs.isCongratulationPopupShown) {
                PostcardBannerCompletedPopup.showPopup(event.id, manager)
                prefs.isCongratulationPopupShown = false
                val id = event.id
                // Falls back to the brief's name; if both are missing, the name passed to
                // analytics is null.
                val name = event.analyticsId
                    ?: SeasonBrief.loadFromEvent(context, event)?.name

                val analytics = NorlaTixAnalytics(id, name)
                analytics.logFinish(
                    event.type, FinishReason.WIN, SeasonStorage(context, event.id),
                    NorlaTixSegmentPrefs(context).segment
                )
                prefs.isSendFinishEvent = false
            }
        }
    }

    private fun setupBaseEvent(event: SeasonalEvent) {
        // Shared by the active and coming-soon paths. It hides the ribbon and the starts-in label,
        // which setupComingSoonCard then shows again.
        val content = LorriVoState(context, event)
        setVisibility(VISIBLE)
        comingSoonRibbon.visibility = View.INVISIBLE
        startsInLabel.visibility = View.GONE
        lorriVoTextLabel.text = content.getTitle()
        lorriVoImage.setImageDrawable(content.getImage())
        countdown.setSeasonalEvent(event)
        lorriVoTextLabel.setTextColor(Color.WHITE)
        countdown.setTextColor(Color.WHITE)
        val lorriVo = content.content

        // The season colours are applied only when content is present; otherwise the card keeps
        // its previous background and badge tints.
        if (lorriVo != null) {
            val extraInfo = SeasonExtraMapper(context).map(lorriVo.getSeasonInfoExtra())
            cardContent.background = extraInfo.bannerBg
            badgeCenterImage.setColorFilter(extraInfo.topBadgeBg)
            badgeLeftImage.setColorFilter(extraInfo.topBadgeBg)
            badgeRightImage.setColorFilter(extraInfo.topBadgeBg)
        }
    }

    private fun setupComingSoonCard(event: SeasonalEvent, manager: FragmentManager) {
        setupBaseEvent(event)
        comingSoonRibbon.visibility = View.VISIBLE
        startsInLabel.visibility = View.VISIBLE
        card.setOnClickListener { ComingSoonPopup.showPopup(event.id, manager) }
        // The delay overshoots the start by one second. For example, with the start 60 000 ms
        // away, the timer fires after 61 000 ms, so the rebuild runs after the start rather than
        // at it.
        val dispos = Observable.timer(
            event.start - System.currentTimeMillis() + 1000,
            TimeUnit.MILLISECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { setupLorriVoBanner(manager) }
            .subscribe()
        countdownDisposables.add(dispos)
    }

    /**
     * Only countdown.attach() runs on resume, so disposed timers return only when
     * setupLorriVoBanner is called again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun detach() {
        countdown.detach()
        countdownDisposables.clear()
    }

    private fun showCompletePopup(eventStatePrefs: EventStatePrefs, manager: FragmentManager) {
        // An id above zero means an earlier event was recorded; otherwise there is nothing to
        // report.
        if (eventStatePrefs.getEventId() > 0) {
            val dialog = SeasonPopupController(
                context, eventStatePrefs.getEventId(), eventStatePrefs.getEventType()
            )
                .createDialog(Placement.BANNER_ACTIVE)
            dialog?.show(manager, "event_complete")
        }
    }

    private fun showPopupWin(event: SeasonalEvent, manager: FragmentManager) {
        val dialog = EventSeasonController(context, event).createEventDialog()
        dialog?.show(manager, "medal_win")
    }

    /**
     * Returns true when this call showed or requested any popup: completion, onboarding or medal
     * win. The coming-soon card is used only when no event is active.
     */
    fun setupLorriVoBanner(fragmentManager: FragmentManager): Boolean {
        var wasCompleted = false
        val nextEvent = seasonConfigProvider.getNextEvent()
        val activeEvent = seasonConfigProvider.getActiveEvent()
        val prefs = GameDataPrefs(context)
        val eventStatePrefs = EventStatePrefs(context)
        val prefs1 = AppPreferences(context)

        if (nextEvent != null && nextEvent.isAvailable(prefs) && activeEvent == null) {
            //check if season ended now and show complete popup
            setupComingSoonCard(nextEvent, fragmentManager)
            val curEventId = eventStatePrefs.getEventId()
            // If the recorded event differs from the upcoming one and the user had started it,
            // that event has just finished and gets its completion popup.
            if (nextEvent.id != curEventId && SeasonPrefsImpl(context, curEventId).isEventStarted) {
                wasCompleted = true
                showCompletePopup(eventStatePrefs, fragmentManager)
            }
            // Saving after the comparison matters: saving first would overwrite the id the check
            // needs.
            eventStatePrefs.saveEvent(nextEvent)
        } else if (activeEvent != null && activeEvent.isAvailable(prefs)) {
            setupActiveEvent(
                activeEvent,
                fragmentManager,
                SeasonPrefsImpl(context, activeEvent.id),
                eventStatePrefs
            )
            val whatsNew = WhatsNewStore(context)
            // Onboarding needs a non-zero onboarding type, a pending what's-new entry for this
            // event, and isOnBoardingAllowed.
            if (activeEvent.onBoardingType != 0
                && whatsNew.shouldShowWhatsNew(activeEvent.id)
                && isOnBoardingAllowed(prefs1, activeEvent)
            ) {
                val name = activeEvent.analyticsId
                    ?: SeasonBrief.loadFromEvent(context, activeEvent)?.name

                logEventStatus(name, activeEvent.end)
                OnBoardingPopup.create(activeEvent).show(fragmentManager, "whats_new_popup")
                wasCompleted = true
            }
            val eventId = eventStatePrefs.getEventId()
            // Same check as the upcoming branch: a started, previously recorded event other than
            // the active one gets its completion popup.
            if (activeEvent.id != eventId && SeasonPrefsImpl(context, eventId).isEventStarted) {
                wasCompleted = true
                showCompletePopup(eventStatePrefs, fragmentManager)
            }
            eventStatePrefs.saveEvent(activeEvent)

            val seasonStorage = SeasonStorage(context, activeEvent.id)
            seasonStorage.analyticsId = activeEvent.analyticsId
            // A current level beyond levelsCount means every level is done, so the medal-win
            // dialog is offered.
            if (seasonStorage.currentLevel > seasonStorage.levelsCount) {
                //show win
                showPopupWin(activeEvent, fragmentManager)
                wasCompleted = true
            }
        } else {
            // With no available event, the banner hides. A recorded, started event still gets its
            // completion popup.
            setVisibility(GONE)
            val eventId = eventStatePrefs.getEventId()
            if (SeasonPrefsImpl(context, eventId).isEventStarted) {
                wasCompleted = true
                showCompletePopup(eventStatePrefs, fragmentManager)
            }
        }
        return wasCompleted
    }

    private fun logEventStatus(eventName: String?, endTime: Long) {
        AnalyticsEvent.event_status.send { builder ->
            builder
                .putEnumValue(EventParam.name, eventName)
                .putEnumLong(EventParam.time_end_1m, (endTime - System.currentTimeMillis()) / 60 / 1000)
        }
    }

    /**
     * Resumes only the countdown display; timers cleared on pause are not recreated here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun attach() {
        countdown.attach()
    }
}

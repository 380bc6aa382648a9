/*
 * Shows a generic notification popup. The notification type, season id, season type and debug
 * settings reach it as fragment arguments written by create. onCreate decodes them and builds the
 * season storage and preferences, using a stub in debug mode. It then clears per-type preference
 * flags and sends analytics. onCreateDialog fills the title, description and image from a
 * SeasonDialogPack taken from a minimal LorriVoState, or, for WELCOME_TO_DC, from fixed resources.
 * onCreateDialog relies on the fields that onCreate sets.
 */
package com.lorrafen.sudoku.gui.seasons

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.analytics3.AnalyticsEvent
import app.analytics3.EventParam
import app.analytics3.Logger2
import app.config2.NorlaTixRepository
import app.config2.SeasonalEvent
import app.config2.SeasonalEventImpl
import app.prefs2.AppPreferences
import app.season.SeasonBrief
import app.season.SeasonDialogPack
import app.seasons.NotificationType
import app.seasons.LorriVoState
import app.seasons.SeasonPrefs
import app.seasons.SeasonPrefsImpl
import app.seasons.SeasonPrefsStub
import app.seasons.SeasonType
import app.ui.hideNavigationBar
import lorrivo.SeasonStorage
import ads2.AdsManager
import ads2.AppScreen
import app.dailychallenge.SettingsStore
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.databinding.FragmentDialogPopupBinding

class Popup : FixedWidthDialogFragment() {

    /**
     * When true, preferences use SeasonPrefsStub, and debugLevel chooses which content the
     * MEDAL_WIN popup shows.
     */
    private var debug = false
    /**
     * Used only in debug mode. A value of 30 picks the end content, 15 picks the level-end
     * content, and any other value picks the mid content. It also serves as the level number for
     * the reward analytics.
     */
    private var debugLevel = 1
    /**
     * Stays null when there are no arguments. In that case both type-based when blocks fall to
     * their empty else branch.
     */
    private var type: NotificationType? = null
    /**
     * Stays 0 when there are no arguments. onCreateDialog builds an event only for ids above 0.
     */
    private var seasonId = 0
    private var seasonType: SeasonType? = null
    private var levelSettings: SeasonStorage? = null
    private var preferences: SeasonPrefs? = null
    private var dcPreferences: SettingsStore? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arg = arguments
        if (arg != null) {
            // Enums travel as ordinals, so reordering NotificationType or SeasonType changes what
            // stored arguments decode to. An ordinal out of range throws.
            type = NotificationType.values()[arg.getInt(ARG_TYPE)]
            seasonId = arg.getInt(ARG_SEASON_ID)
            // -1 means no season type, as written by create for a null seasonType.
            val sTyp = arg.getInt(ARG_TYPE_SEASON, -1)
            seasonType = if (sTyp != -1) SeasonType.values()[sTyp] else null
            debug = arg.getBoolean(ARG_DEBUG)
            debugLevel = arg.getInt(ARG_DEBUG_LEVEL)
        }
        dcPreferences = AppPreferences(requireContext())
        levelSettings = SeasonStorage(requireContext(), seasonId)
        preferences = if (debug) SeasonPrefsStub(
            requireContext(),
            seasonId
        ) else SeasonPrefsImpl(
            requireContext(), seasonId
        )
        when (type) {
            NotificationType.MEDAL_WIN -> {
                when (seasonType) {
                    SeasonType.MAP, SeasonType.UNIVERSAL, SeasonType.UNIVERSAL_KILLER -> { preferences?.isPopupCompleteShown = false }
                    else -> {}
                }
                // The reported level is one below currentLevel: a currentLevel of 5 gives 4. If
                // the storage or its currentLevel is null, the level is 1. In debug mode
                // debugLevel is used as it is.
                val compl =
                    if (debug) debugLevel else (levelSettings?.currentLevel?.minus(1)) ?: 1
                val point = levelSettings?.getLevel(compl)
                if (point != null) {
                    // The difficulty is sent as the text "se_" followed by the complexity name.
                    // The level number and level id are sent as strings.
                    AnalyticsEvent.event_show_reward.send {
                        it.putEnumValue(
                            EventParam.difficulty,
                            "se_" + point.complexity.name
                        )
                            .putEnumValue(EventParam.level_num, compl.toString())
                            .putEnumValue(EventParam.levelId, point.id.toString())
                    }
                } else {
                    Logger2.log("Empty map point data")
                }
            }

            NotificationType.EVENT_TUTOR -> {
                when (seasonType) {
                    SeasonType.MAP -> preferences?.setWelcomePopupShown(false)
                    SeasonType.POSTCARD -> preferences?.setWelcomePopup12Shown(false)
                    SeasonType.UNIVERSAL, SeasonType.UNIVERSAL_KILLER -> preferences?.setWelcomeUniversalShown(
                        false
                    )
                    else -> {}
                }
                // The name is resolved in this order: the storage's analyticsId, then the
                // repository event's analyticsId, then the SeasonBrief name. If every source
                // yields null, no event is sent.
                var name = levelSettings?.analyticsId
                if (name == null) {
                    val event = NorlaTixRepository.getInstance().findEvent(seasonId)
                    name = if (event != null) {
                        event.analyticsId
                            ?: SeasonBrief.loadFromEvent(requireContext(), event)?.name
                    } else null
                }
                if (name != null) {
                    AnalyticsEvent.event_show_info.send {
                        it.putEnumValue(
                            EventParam.season_event_name,
                            name
                        )
                    }
                }
            }

            NotificationType.EVENT_COMPLETE -> when (seasonType) {
                SeasonType.MAP, SeasonType.UNIVERSAL, SeasonType.UNIVERSAL_KILLER -> { preferences?.isPopupCompleteShown = false }
                else -> {}
            }
            NotificationType.WELCOME_TO_DC -> {
                dcPreferences?.setAutoPlay(false)
                AdsManager.FACTORY.getInstance().setAdsCampaign(AppScreen.dc_tutorial)
            }
            else -> {}
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val root = FragmentDialogPopupBinding.inflate(LayoutInflater.from(requireContext()))
        // The event wraps a SeasonalEventImpl that holds only the id and the season type, with
        // every other value null or zero. Without a positive id and a season type, event stays
        // null and no content pack is loaded.
        val event: LorriVoState? =
            if (seasonId > 0 && seasonType != null) LorriVoState(
                requireContext(),
                SeasonalEventImpl(
                    seasonId,
                    null,
                    seasonType!!,
                    0L,
                    0L,
                    0L,
                    0L,
                    0
                )
            ) else null
        var p: SeasonDialogPack? = null
        when (type) {
            // In normal mode this reads the reward for currentLevel itself, not currentLevel minus
            // one as the analytics in onCreate do. If levelSettings is null, nothing is set.
            NotificationType.MEDAL_WIN -> levelSettings?.also { lvl ->
                val currentLevel = lvl.currentLevel
                if (!debug) {
                    p = event?.getLevelReward(currentLevel)
                } else {
                    if (debugLevel == 30) {
                        p = event?.getEndContent()
                    } else if (debugLevel == 15) {
                        p = event?.getLevelEndContent(currentLevel)
                    } else {
                        p = event?.getMidContent(currentLevel)
                    }
                }
            }

            NotificationType.EVENT_TUTOR -> p = event?.getPreviewContent()
            NotificationType.EVENT_COMPLETE -> p = event?.getStartContent()
            // Fixed daily-challenge content. The image size and margins are dp values multiplied
            // by the screen density: 138 dp at density 2.0 gives 276 px.
            NotificationType.WELCOME_TO_DC -> {
                root.popupImage.setImageResource(R.drawable.dc_cup_8)
                root.popupTitle.setText(R.string.title_activity_tutorial_dc)
                root.popupDescription.setText(R.string.body_activity_tutorial_dc_first_line)
                val metrics = resources.displayMetrics
                val lp = root.popupImage.layoutParams as LinearLayout.LayoutParams
                lp.width = (138f * metrics.density).toInt()
                lp.height = (180f * metrics.density).toInt()
                lp.topMargin = (30f * metrics.density).toInt()
                lp.bottomMargin = (71f * metrics.density).toInt()
                root.popupImage.layoutParams = lp
                root.popupImage.scaleType = ImageView.ScaleType.CENTER_CROP
                root.popupImage.scaleX = 1.2f
                root.popupImage.scaleY = 1.2f
            }
            else -> {}
        }
        // Pack values replace the layout's defaults. With no pack (no event, another type, or a
        // getter that returned null) the texts and image stay as inflated or as set above.
        p?.also {
            root.popupImage.setImageDrawable(it.image)
            root.popupDescription.text = it.description
            root.popupTitle.text = it.title
        }

        // No theme id is passed here, unlike the BaseSeasonsPopup dialogs, and the OK button only
        // dismisses.
        val dialog = AlertDialog.Builder(requireActivity())
            .setView(root.root)
                .setPositiveButton(android.R.string.ok) { di: DialogInterface, _: Int -> di.dismiss() }
                .create()
        dialog.window?.also { it.hideNavigationBar() }
        return dialog
    }

    companion object {
        private const val ARG_TYPE = "ARG_TYPE"
        private const val ARG_SEASON_ID = "ARG_SEASON_ID"
        private const val ARG_TYPE_SEASON = "arg.season.type"
        private const val ARG_DEBUG = "arg.is.debug"
        private const val ARG_DEBUG_LEVEL = "arg.debug.level"
        fun create(
            type: NotificationType,
            eventId: Int,
            seasonType: SeasonType?,
            isDebug: Boolean = false,
            debugLevel: Int = 1
        ): Popup {
            val fragment = Popup()
            val args = Bundle()
            args.putInt(ARG_TYPE, type.ordinal)
            args.putInt(ARG_SEASON_ID, eventId)
            // A null season type is stored as -1, and onCreate turns -1 back into null.
            args.putInt(ARG_TYPE_SEASON, seasonType?.ordinal ?: -1)
            args.putBoolean(ARG_DEBUG, isDebug)
            args.putInt(ARG_DEBUG_LEVEL, debugLevel)
            fragment.arguments = args
            return fragment
        }

        fun createForEvent(
            type: NotificationType,
            seasonalEvent: SeasonalEvent,
            isDebug: Boolean = false,
            debugLevel: Int = 1
        ): Popup {
            // Only the event's id and type are passed on. onCreateDialog later rebuilds a minimal
            // event from those two values.
            return create(type, seasonalEvent.id, seasonalEvent.type, isDebug, debugLevel)
        }
    }
}

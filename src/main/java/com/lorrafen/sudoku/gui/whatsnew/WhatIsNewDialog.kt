/*
 * Shows one-time feature announcement dialogs in a fixed priority and chains them so that closing
 * one can open the next one still pending. showIfNeeded checks the stored "shown" flags and live
 * event state, then calls show, which puts the chosen layout id and a debug flag into the fragment
 * arguments. onCreate reads them back, logs the show and, outside debug mode, marks that layout as
 * shown so showIfNeeded will not pick it again. The "view" button opens the matching feature and
 * clears needCloseEvent. Any other dismiss() logs a close and calls showIfNeeded again, which
 * offers the next pending dialog.
 */
package com.lorrafen.sudoku.gui.whatsnew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.abtest.isOldAchievementsOn
import app.analytics3.Logger2
import app.analytics8.OnboardingTracker
import app.analytics8.WhatIsNewPrefs
import app.analytics8.WhatIsNewTracker
import app.config2.NorlaTixRepository
import app.season.isSpecialEvent
import app.seasons.SeasonPrefsImpl
import app.ui.navigator
import app.ui.getResourceIdFromAttr
import app.ui.setFinishable
import analytics4.AnalyticsManager
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.common.BaseDialogFragment
import com.lorrafen.sudoku.gui.dc.DcActivity
import lorrivo.SeasonLevelManager
import ads2.AdsManager

class WhatIsNewDialog : BaseDialogFragment() {

    companion object : BaseDialogFragment.Launcher<WhatIsNewDialog>(::WhatIsNewDialog) {

        /**
         * Shows info dialog if ready.
         *
         * @return true if info dialog has shown
         */
        fun showIfNeeded(activity: AppCompatActivity): Boolean {
            // The order of checks sets the priority: the 3-modes event comes before old
            // achievements, and the first match returns true, so each call shows at most one
            // dialog.
            val context = activity.applicationContext
            val whatIsNewPrefs = WhatIsNewPrefs(context)

            // 3 modes
            if (!whatIsNewPrefs.isThreeModesEventsShown()) {
                // The event dialog needs an active event whose id isSpecialEvent accepts and that
                // the user has not started yet; otherwise control falls through to the
                // achievements check and nothing is marked.
                val event = NorlaTixRepository.getInstance().getActiveEvent()
                if (event != null && isSpecialEvent(event.id)) {
                    // skip if user had opened 3modes event
                    if (!SeasonPrefsImpl(activity.applicationContext, event.id).isEventStarted) {
                        show(activity, R.layout.fragment_info_3modes_events)
                        return true
                    }
                }
            }

            // Achievements (old)
            if (!whatIsNewPrefs.isAchievementsShown() && isOldAchievementsOn()) {
                show(activity, R.layout.fragment_info_achievements)
                return true
            }

            // No active dialogs
            return false
        }

        /**
         * The layout id and debug flag travel in the fragment arguments, which outlive fragment
         * re-creation; onCreate reads them back under the same keys.
         */
        fun show(activity: FragmentActivity, layoutId: Int, debugMode: Boolean = false) {
            val bundle = Bundle()
            bundle.putInt("dlg_layout_id", layoutId)
            bundle.putBoolean("dlg_debug_mode", debugMode)
            showDialog(activity, "what_is_new_dialog", bundle)
        }

    }

    private val logger: WhatIsNewTracker = OnboardingTracker(AnalyticsManager.getInstance())

    /**
     * Stays 0 until onCreate reads the arguments; getParamIdByLayoutId maps 0 and any unknown id
     * to an empty analytics id.
     */
    private var layoutId = 0

    /**
     * True means the dialog is closing without the feature being opened, so dismiss logs a close
     * and chains to the next dialog; only the "view" button sets it to false.
     */
    private var needCloseEvent = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutId = arguments?.getInt("dlg_layout_id") ?: 0
        val isDebugMode = arguments?.getBoolean("dlg_debug_mode") ?: false

        // This runs on every onCreate, so a re-created fragment logs another show.
        logger.logShown(getParamIdByLayoutId(layoutId))
        needCloseEvent = true

        // Debug mode shows the dialog without recording it, so it can be shown again and again;
        // the color-theme flag is set only here, because showIfNeeded never picks that layout.
        if (!isDebugMode) {
            // Mark shown
            val whatIsNewPrefs = WhatIsNewPrefs(requireContext())
            if (layoutId == R.layout.fragment_info_3modes_events) {
                whatIsNewPrefs.setThreeModesEventsShown(true)
            } else if (layoutId == R.layout.fragment_info_achievements) {
                whatIsNewPrefs.setAchievementsShown(true)
            } else if (layoutId == R.layout.fragment_info_color_theme) {
                whatIsNewPrefs.setColorThemeShown(true)
            }
        }

        // setStyle has to run in onCreate, before the dialog is built, for the frameless style
        // resolved from the theme attribute to take effect.
        if (layoutId == R.layout.fragment_info_color_theme) {
            setStyle(
                STYLE_NO_FRAME,
                requireContext().getResourceIdFromAttr(R.attr.noFrameDialog)
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Both buttons are looked up with ?., so a layout that lacks either one still inflates and
        // works.
        val view = inflater.inflate(layoutId, container, false) as ViewGroup

        view.findViewById<View>(R.id.later)?.setOnClickListener {
            dismiss()
        }

        // The button acts only when the host is an AppCompatActivity. Clearing needCloseEvent
        // before dismiss suppresses the close log and the chaining to the next dialog.
        view.findViewById<View>(R.id.view)?.setOnClickListener {
            if (this.activity is AppCompatActivity) {
                needCloseEvent = false
                logger.logPressed(getParamIdByLayoutId(layoutId))
                when (layoutId) {
                    R.layout.fragment_info_3modes_events -> {
                        val event = NorlaTixRepository.getInstance().getActiveEvent()
                        if (event != null) {
                            val context = requireContext()
                            val levelManager = SeasonLevelManager(context)
                            // If createEventIntent returns null, nothing is launched and the event
                            // is not marked as started.
                            val intent = levelManager.createEventIntent(event)
                            if (intent != null) {
                                intent.setFinishable(true)
                                val ads = AdsManager.getInstance()
                                // Users who are not ad-free get an interstitial first; if
                                // showInterstitialIntent returns false, the activity is replaced
                                // directly. In every case where an intent exists, the event is
                                // then marked as started, so showIfNeeded skips it next time.
                                if (!ads.isAdFree()) {
                                    if (!ads.showInterstitialIntent("start_level",
                                            DcActivity::class.java.simpleName, intent)
                                    ) {
                                        requireContext().navigator.replaceActivity(this.activity, intent)
                                    }
                                } else {
                                    requireContext().navigator.replaceActivity(this.activity, intent)
                                }
                                // mark as played
                                SeasonPrefsImpl(context, event.id).setEventStarted(true)
                            }
                        }
                    }
                    R.layout.fragment_info_achievements -> {
                        requireContext()
                            .navigator.openTrophies(
                            requireActivity(),
                            "what_is_new",
                            1
                        )
                    }
                    R.layout.fragment_info_color_theme -> {
                        // nothing to open
                    }
                    else -> {
                        Logger2.log("Wrong wat's new lay id = $layoutId.")
                    }
                }
            }
            dismiss()
        }

        return view
    }

    /**
     * Only explicit dismiss() calls pass through here. When needCloseEvent is true, it logs the
     * close and runs showIfNeeded on the UI thread before the dialog is dismissed. Because
     * onCreate already marked this layout as shown, that call picks the next pending dialog, if
     * there is one.
     */
    override fun dismiss() {
        if (needCloseEvent) {
            logger.logClosed(getParamIdByLayoutId(layoutId))

            // chain to the next pending info dialog
            val act = this.activity
            if (act != null && act is AppCompatActivity && !act.isFinishing) {
                act.runOnUiThread {
                    showIfNeeded(act)
                }
            }
        }
        super.dismiss()
    }

    /**
     * Maps each layout to the id used in the analytics events for show, press and close.
     */
    private fun getParamIdByLayoutId(layId: Int): String {
        return when (layId) {
            R.layout.fragment_info_3modes_events -> "wn_event3modes"
            R.layout.fragment_info_achievements -> "wn_achievements"
            R.layout.fragment_info_color_theme -> "wn_colortheme"
            else -> ""
        }
    }

}

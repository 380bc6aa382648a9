/*
 * Shared setup for the season popups. onCreate reads the event id and placement from the arguments
 * and looks the event up in NorlaTixRepository. It then fills eventWrapper, the analytics logger
 * and seasonInfoExtra, which subclasses read in onCreateDialog. If the event is not found, the
 * popup dismisses itself and turns off its dialog.
 */
package com.lorrafen.sudoku.gui.seasons

import android.os.Bundle
import app.config2.NorlaTixRepository
import app.season.SeasonBrief
import app.season.SeasonExtraMapper
import app.season.SeasonInfoExtraModel
import app.seasons.LorriVoState
import norlatix.NorlaTixAnalytics
import norlatix.Placement

open class BaseSeasonsPopup : FixedWidthDialogFragment() {

    /**
     * These lateinit fields are set only when onCreate finds the event. If they are read after the
     * early return, the read throws.
     */
    lateinit var seasonInfoExtra: SeasonInfoExtraModel
    lateinit var eventWrapper: LorriVoState
    var seasonId = -1
    var placement = Placement.NOT_SPECIFIED
    lateinit var norlatixLogger: NorlaTixAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        seasonId = requireArguments().getInt("seasons.popup.event.id", -1)
        val event = NorlaTixRepository.getInstance().findEvent(seasonId)
        // A missing placement string falls back to NOT_SPECIFIED. A string that names no Placement
        // makes valueOf throw.
        placement = requireArguments()
            .getString("seasons.popup.placement")
            ?.let { Placement.valueOf(it) }
            ?: Placement.NOT_SPECIFIED

        if (event != null) {
            eventWrapper = LorriVoState(requireContext(), event)
        } else {
            // Nothing to show without the event: no dialog is built over the unset fields below.
            dismiss()
            showsDialog = false
            return
        }

        // The analytics name uses the event's analyticsId first and falls back to the name from
        // SeasonBrief.
        val logName = event?.analyticsId
            ?: SeasonBrief.loadFromEvent(requireContext(), event)?.name
        norlatixLogger = NorlaTixAnalytics(seasonId, logName)

        val extraMapper = SeasonExtraMapper(requireContext())
        seasonInfoExtra = extraMapper.map(eventWrapper.content?.getSeasonInfoExtra())
    }
}

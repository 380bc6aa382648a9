/*
 * Builds the dialog that introduces an event from the event wrapper's final content. Its Play
 * button opens this event's season screen through the navigator and then dismisses the dialog.
 * create only builds the fragment and stores the event id in its arguments.
 */
package com.lorrafen.sudoku.gui.seasons.onboarding

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import app.config2.SeasonalEvent
import app.ui.getResourceIdFromAttr
import app.ui.hideNavigationBar
import app.ui.navigator
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.databinding.FragmentDialogPopupBinding
import com.lorrafen.sudoku.gui.seasons.BaseSeasonsPopup

/**
 * Introduces a newly started event: its "what's new" picture and text, and Play, which opens the
 * event's season screen in the onboarding scenario.
 */
class OnBoardingPopup : BaseSeasonsPopup() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val binding = FragmentDialogPopupBinding.inflate(LayoutInflater.from(context))
        // With no final content, the layout's own image and texts stay in place.
        eventWrapper.getFinalContent()?.also {
            binding.popupImage.setImageDrawable(it.image)
            binding.popupTitle.text = it.title
            binding.popupDescription.text = it.description
        }
        val themeId = context.getResourceIdFromAttr(R.attr.themeDialogNew)
        val dialog = AlertDialog.Builder(requireActivity(), themeId)
            .setView(binding.root)
            .setPositiveButton(R.string.season_onboarding_play) { di, _ ->
                val activity = requireActivity()
                // The season screen is opened for seasonId, the id that create stored in the
                // arguments.
                activity.navigator.showSeason(activity, false, seasonId, false, true)
                di.dismiss()
            }
            .create()
        // The navigation bar is hidden on the dialog's window; this step is skipped if the dialog
        // has no window.
        dialog.window?.run {
            hideNavigationBar()
        }
        return dialog
    }

    companion object {
        /** Only builds the popup; the caller shows it. */
        fun create(event: SeasonalEvent): OnBoardingPopup {
            val popup = OnBoardingPopup()
            // Only the event id is stored, under the same key the other season popups use, and no
            // placement is passed.
            popup.arguments = Bundle().apply {
                putInt("seasons.popup.event.id", event.id)
            }
            return popup
        }
    }
}

/*
 * Builds the season-completed dialog from the event's completed badge and logs its opening and
 * closing under one popup type. That type is read again from SeasonStorage on each access, so the
 * open and close logs each compare the current level with the level count as they stand at that
 * moment.
 */
package com.lorrafen.sudoku.gui.seasons.completed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import app.ui.getResourceIdFromAttr
import app.ui.hideNavigationBar
import app.ui2.putEnum
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.databinding.FragmentDialogPopupBinding
import com.lorrafen.sudoku.gui.seasons.BaseSeasonsPopup
import lorrivo.SeasonStorage
import norlatix.ButtonAction
import norlatix.Placement
import norlatix.PopupType

/**
 * Shown once when a postcard season has ended: the season's "completed" picture and text. All
 * postcards solved counts as a win, otherwise the time ran out.
 */
class PostcardCompletedPopup : BaseSeasonsPopup() {

    private val popupType: PopupType
        get() {
            val storage = SeasonStorage(requireContext(), seasonId)
            // A current level beyond the level count means every level was played through:
            // currentLevel 11 with levelsCount 10 gives WIN, while 10 of 10 still gives TIME_OVER.
            return if (storage.currentLevel > storage.levelsCount) PopupType.WIN else PopupType.TIME_OVER
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val binding = FragmentDialogPopupBinding.inflate(LayoutInflater.from(context))
        // Without content or a completed badge, the layout's own image and texts stay in place.
        eventWrapper.content?.getCompletedBadge()?.also {
            binding.popupImage.setImageDrawable(it.image)
            binding.popupTitle.text = it.title
            binding.popupDescription.text = it.description
        }

        val themeId = context.getResourceIdFromAttr(R.attr.themeDialogNew)
        val dialog = AlertDialog.Builder(requireActivity(), themeId)
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok) { di, _ -> di.dismiss() }
            .create()
        // Logged when the dialog is built, not when it appears on screen.
        norlatixLogger.logPopupOpen(popupType, placement)

        dialog.window?.run {
            hideNavigationBar()
        }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for any dismissal, including a back press or an outside tap, and each one is logged
        // with the OK action.
        norlatixLogger.logPopupClose(popupType, ButtonAction.OK)
    }

    companion object {
        /**
         * Only builds the popup; the caller shows it. The keys are the ones BaseSeasonsPopup reads.
         */
        fun create(seasonId: Int, placement: Placement): PostcardCompletedPopup {
            val popup = PostcardCompletedPopup()
            popup.arguments = Bundle().apply {
                putInt("seasons.popup.event.id", seasonId)
                putEnum("seasons.popup.placement", placement)
            }
            return popup
        }
    }
}

/*
 * Shows a countdown popup for a season event, built from the state that BaseSeasonsPopup.onCreate
 * prepares. showPopup packs the event id and placement into the arguments under the keys the base
 * class reads. onCreateDialog fills in the title, the coming-soon description, the banner
 * background, the logo and the countdown, and logs the open. onDismiss logs the close.
 */
package com.lorrafen.sudoku.gui.seasons

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import app.ui.getResourceIdFromAttr
import app.ui.hideNavigationBar
import app.ui2.putEnum
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.databinding.FragmentComingSoonPopupBinding
import norlatix.ButtonAction
import norlatix.Placement
import norlatix.PopupType

class ComingSoonPopup : BaseSeasonsPopup() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context: Context = requireContext()
        val binding = FragmentComingSoonPopupBinding.inflate(LayoutInflater.from(context))
        // The countdown view is registered as an observer of this fragment's lifecycle, so it
        // receives the fragment's lifecycle changes.
        lifecycle.addObserver(binding.countdown)
        binding.countdown.setSeasonalEvent(eventWrapper.event)
        binding.okButton.setOnClickListener { dismiss() }
        binding.eventName.setText(eventWrapper.getTitle())
        binding.eventDescription.setText(seasonInfoExtra.comingSoonDescription)
        binding.cardContent.background = seasonInfoExtra.bannerBg
        binding.eventLogo.setImageDrawable(eventWrapper.getImage())

        val themeId = context.getResourceIdFromAttr(R.attr.themeDialogNew)
        val dialog = AlertDialog.Builder(requireActivity(), themeId)
            .setView(binding.root)
            .create()
        // Each call to onCreateDialog logs one open, so a dialog that is created again is logged
        // again.
        norlatixLogger.logPopupOpen(PopupType.COMING_SOON, placement)

        dialog.window?.run {
            hideNavigationBar()
        }

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dismissal is logged with ButtonAction.OK, whether it came from the button or from
        // any other way of closing.
        norlatixLogger.logPopupClose(PopupType.COMING_SOON, ButtonAction.OK)
    }

    companion object {

        fun showPopup(
            seasonId: Int,
            fragmentManager: FragmentManager,
            placement: Placement = Placement.COMING_SOON_BANNER
        ) {
            val popup = ComingSoonPopup()
            val args = Bundle().apply {
                // These keys must match the ones read in BaseSeasonsPopup.onCreate. The placement
                // is read back there with getString and Placement.valueOf.
                putInt("seasons.popup.event.id", seasonId)
                putEnum("seasons.popup.placement", placement)
            }
            popup.arguments = args
            popup.show(fragmentManager, "coming_soon_popup")
        }
    }
}

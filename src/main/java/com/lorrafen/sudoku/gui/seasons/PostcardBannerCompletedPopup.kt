/*
 * Shows the popup for a finished postcard season: the event's combo medal image, a fixed
 * completion text and one button that dismisses it. It depends on BaseSeasonsPopup.onCreate to
 * resolve eventWrapper from the id that showPopup puts in the arguments. No placement is passed,
 * so the base class falls back to NOT_SPECIFIED.
 */
package com.lorrafen.sudoku.gui.seasons

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import app.ui.getResourceIdFromAttr
import app.ui.hideNavigationBar
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.databinding.FragmentPostcardBannerCompletedPopupBinding

class PostcardBannerCompletedPopup : BaseSeasonsPopup() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val binding =
            FragmentPostcardBannerCompletedPopupBinding.inflate(LayoutInflater.from(context))
        // When the event has no content, a null drawable is passed, which leaves the image view
        // empty.
        binding.image.setImageDrawable(eventWrapper.content?.getComboMedalsDrawable())
        binding.popupDescription.setText(R.string.norlatix_postcard_completed_text)

        val themeId = context.getResourceIdFromAttr(R.attr.themeDialogNew)
        val dialog = AlertDialog
            .Builder(requireActivity(), themeId)
            .setView(binding.root)
            .setPositiveButton(R.string.norlatix_postcard_completed_button) { di, _ -> di.dismiss() }
            .create()

        dialog.window?.run {
            hideNavigationBar()
        }

        return dialog
    }

    companion object {
        fun showPopup(seasonId: Int, fragmentManager: FragmentManager) {
            val popup = PostcardBannerCompletedPopup()
            val args = Bundle()
            // This is the same key the base class reads. Without it the id defaults to -1.
            args.putInt("seasons.popup.event.id", seasonId)
            popup.arguments = args
            popup.show(fragmentManager, "postcard_completed_popup")
        }
    }
}

package com.lorrafen.sudoku.gui.seasons.tutorial

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import app.ui.getResourceIdFromAttr
import app.ui.hideNavigationBar
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.databinding.FragmentDialogPopupBinding
import com.lorrafen.sudoku.gui.seasons.BaseSeasonsPopup

/**
 * How a postcard season works: the season's medals picture and text, shown on the first visit and
 * from the info button. The onboarding flag travels with the arguments; the popup shows the same
 * content in and outside the onboarding scenario.
 */
class PostcardTutorialPopup : BaseSeasonsPopup() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val binding = FragmentDialogPopupBinding.inflate(LayoutInflater.from(context))
        eventWrapper.getPreviewContent()?.also {
            binding.popupImage.setImageDrawable(it.image)
            binding.popupTitle.text = it.title
            binding.popupDescription.text = it.description
        }
        val themeId = context.getResourceIdFromAttr(R.attr.themeDialogNew)
        val dialog = AlertDialog.Builder(requireActivity(), themeId)
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok) { di, _ -> di.dismiss() }
            .create()
        dialog.window?.run {
            hideNavigationBar()
        }
        return dialog
    }

    companion object {
        private const val ARG_ONBOARDING = "postcard.tutorial.onboarding"

        /** Only builds the popup; the caller shows it. */
        fun create(seasonId: Int, onBoarding: Boolean): PostcardTutorialPopup {
            val popup = PostcardTutorialPopup()
            popup.arguments = Bundle().apply {
                putInt("seasons.popup.event.id", seasonId)
                putBoolean(ARG_ONBOARDING, onBoarding)
            }
            return popup
        }
    }
}

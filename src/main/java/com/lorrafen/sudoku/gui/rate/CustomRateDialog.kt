/*
 * Builds the rate dialog's view from the layout id passed in its arguments and fills it from the
 * ads helper's config. Each of the two buttons reports its choice to that same helper and then
 * dismisses the dialog.
 */
package com.lorrafen.sudoku.gui.rate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ads2.AdsManager
import com.lorrafen.sudoku.R

/**
 * The custom rate dialog that CustomRateModule shows: the config's texts, rate (to the store) and later.
 * GameDialogs hands in the layout under "dlg_layout_id".
 */
class CustomRateDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val module = AdsManager.getInstance().adsHelper
        val texts = module.config
        // The layout must contain title, message, btnOk and btnCancel views, because each one is
        // looked up and used without a null check.
        val view = inflater.inflate(requireArguments().getInt("dlg_layout_id"), container, false)
        view.findViewById<TextView>(R.id.title).text = texts.title
        view.findViewById<TextView>(R.id.message).text = texts.message
        view.findViewById<Button>(R.id.btnOk).apply {
            // An empty config text falls back to the platform's OK label, and the cancel button
            // does the same with Cancel.
            text = texts.okText.ifEmpty { getString(android.R.string.ok) }
            setOnClickListener {
                module.onRateClicked(requireActivity())
                dismiss()
            }
        }
        view.findViewById<Button>(R.id.btnCancel).apply {
            text = texts.cancelText.ifEmpty { getString(android.R.string.cancel) }
            setOnClickListener {
                module.onRateLater()
                dismiss()
            }
        }
        return view
    }
}

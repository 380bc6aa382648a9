/*
 * Helpers for window insets, for views found by id under a root, for colored HTML markup, for
 * number formatting and for bottom sheet peek height. The id-based setters return the found view
 * only when it has the expected type, otherwise null, so a missing or mismatched id can be
 * detected by the caller. One insets listener pads a view from the system bars, and another,
 * placed on the hierarchy's root, always answers with consumed insets.
 */
package app.ui

import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.abtest.isUnityEnabled
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.widgets.StatisticValueView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.text.NumberFormat
import java.util.Locale

/**
 * View utility functions.
 */
internal object ViewHelper {

    fun View.installInsetsListener() {
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            applyInsetPadding(v, insets)
        }
    }

    private fun applyInsetPadding(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemInsets = insets.getInsets(
            WindowInsetsCompat.Type.statusBars() or
                    WindowInsetsCompat.Type.captionBar() or
                    WindowInsetsCompat.Type.navigationBars()
        )

        // The bottom padding is the system bottom inset only when isUnityEnabled() is true;
        // otherwise it is forced to 0, discarding any earlier bottom padding.
        val bottom = if (isUnityEnabled()) systemInsets.bottom else 0
        // Left and right padding keep their current values. The top always takes the combined
        // status, caption and navigation top inset.
        v.setPadding(v.paddingLeft, systemInsets.top, v.paddingRight, bottom)

        // The insets are returned unchanged rather than consumed.
        return insets
    }

    @JvmStatic
    fun installRootInsetsListener(root: View?) {
        // A null root or rootView installs nothing. The listener goes on the top of the hierarchy,
        // not on root itself.
        root?.rootView?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, insets ->
                consumeInsets(view, insets)
            }
        }
    }

    private fun consumeInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The incoming insets are ignored and the listener always answers with CONSUMED.
        return WindowInsetsCompat.CONSUMED
    }

    @JvmStatic
    fun applyLogoDotColor(v: View) {
        if (v is TextView) {
            val text = v.getResources().getString(R.string.label_sudoku_com)
            if (text.contains(".")) {
                // Masking with 0xFFFFFF drops the alpha byte so %06X gives six hex digits;
                // 0xFF1E88E5 becomes #1E88E5.
                val colorInt = v.getResources().getColor(R.color.logo_text_dot_fg) and 0xFFFFFF
                val coloredDot = String.format("<font color=\"#%06X\">.</font>", colorInt)
                // Every dot in the label is replaced, not only the first one.
                v.text = Html.fromHtml(text.replace(".", coloredDot))
            }
        }
    }

    @JvmStatic
    fun setStatisticValue(root: View?, viewId: Int, value: String?): View? {
        val v = root?.findViewById<View>(viewId)
        // A missing id or another view type gives null and sets nothing.
        return if (v is StatisticValueView) v.also { viewById ->
            viewById.setValue(value)
        } else null
    }

    @JvmStatic
    fun setTextById(root: View?, viewId: Int, text: String?): View? = root?.findViewById<View>(viewId)?.let {
        if (it is TextView) it.also { viewById -> viewById.text = text } else null
    }

    @JvmStatic
    fun setTextResource(root: View?, viewId: Int, textId: Int): View? {
        val v = root?.findViewById<View>(viewId)
        return if (v is TextView) v.also { viewById ->
            viewById.setText(textId)
        } else null
    }

    @JvmStatic
    fun setColoredText(root: View?, viewId: Int, text: String, colors: IntArray): View? {
        val v = root?.findViewById<View>(viewId)
        return if (v is TextView) v.also { viewById ->
            applyColorSpans(viewById, text, colors)
        } else null
    }

    /**
     * Replaces each [cN]...[/cN] marker pair in [text] with bold text in the color
     * resource colors[N - 1] and sets the result as HTML.
     */
    @JvmStatic
    fun applyColorSpans(v: TextView, text: String, colors: IntArray): View {
        var result = text

        // Marker numbers are 1-based: colors[0] handles [c1], so [c2]x[/c2] uses the second
        // resource. Markers numbered above colors.size stay in the text literally.
        colors.forEachIndexed { i, resId ->
            val openTag = String.format(Locale.US, "[c%d]", i + 1)
            val closeTag = String.format(Locale.US, "[/c%d]", i + 1)
            // A pair is replaced only when both of its tags appear, and then every occurrence of
            // each tag is replaced.
            if (result.contains(openTag) && result.contains(closeTag)) {
                val colorInt = v.resources.getColor(resId) and 0xFFFFFF
                val html = String.format("<font color=\"#%06X\"><b>", colorInt)
                result = result.replace(openTag, html).replace(closeTag, "</b></font>")
            }
        }

        v.text = Html.fromHtml(result)
        return v
    }

    @JvmStatic
    fun setVisibilityForIds(root: View?, visibility: Int, vararg viewIds: Int) {
        if (root != null) {
            for (id in viewIds) {
                // Ids that are not found are skipped, and a null root makes the whole call a
                // no-op.
                root.findViewById<View>(id)?.visibility = visibility
            }
        }
    }

    @JvmStatic
    fun formatNumber(value: Long): String {
        // Locale.US grouping turns 1234567 into "1,234,567" on any device.
        return NumberFormat.getInstance(Locale.US).format(value)
    }

    @JvmStatic
    fun updatePeekHeightLater(view: View) {
        // The parent is read and cast immediately, so the view must already have a View parent.
        val bottomSheet = view.parent as View
        // Deferred with post so the height is read on a later main-thread turn rather than during
        // this call.
        view.post {
            applyPeekHeight(bottomSheet)
        }
    }

    private fun applyPeekHeight(bottomSheet: View) {
        // The sheet must sit in a CoordinatorLayout, and a null behavior leaves peekHeight
        // untouched. Otherwise the peek height becomes the sheet's whole measured height.
        val behavior = (bottomSheet.layoutParams as CoordinatorLayout.LayoutParams)
            .behavior as BottomSheetBehavior<*>?
        behavior?.peekHeight = bottomSheet.measuredHeight
    }
}

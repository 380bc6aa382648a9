/*
 * Shows the target of a game as an icon and a colour-spanned title, using a layout inflated into
 * this FrameLayout. Assigning gameTarget maps the target to an index and looks up the icon
 * attribute and the title string at that index.
 */
package com.lorrafen.sudoku.gui.gameplay

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import app.pause.menu.targetIconAttrs
import app.pause.menu.targetTitleIds
import app.season.TargetType
import app.ui.ViewHelper
import app.ui.getResourceIdFromAttr
import com.lorrafen.sudoku.R

class GameTargetInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
	: FrameLayout(context, attrs, defStyleAttr) {

	/**
	 * The ROW initializer does not run the setter, so the icon and text keep their layout values
	 * until the first assignment.
	 */
	var gameTarget: TargetType = TargetType.ROW
		set(value) {
			field = value

			// ROW, COLUMN and BLOCK map to 0, 1 and 2 in targetIconAttrs and targetTitleIds;
			// BLOCK, for example, reads entry 2. Any other target gives -1, which stores the field
			// but leaves the views unchanged.
			val index = when (value) {
				TargetType.ROW -> 0
				TargetType.COLUMN -> 1
				TargetType.BLOCK -> 2
				else -> -1
			}

			if (index >= 0) {
				val resId = context.getResourceIdFromAttr(targetIconAttrs[index])
				findViewById<ImageView>(R.id.infoImage).setImageDrawable(AppCompatResources.getDrawable(context, resId))

				val txt = context.resources.getString(targetTitleIds[index])
				// The title is coloured with the colour resolved from the gameTargetInfoBlueFg
				// theme attribute.
				ViewHelper.applyColorSpans(findViewById<TextView>(R.id.infoText), txt, intArrayOf(context.getResourceIdFromAttr(R.attr.gameTargetInfoBlueFg)))
			}
		}

	init {
		// attachToRoot is true, so the layout's views become children of this view, which the
		// setter's findViewById calls depend on.
		LayoutInflater.from(context).inflate(R.layout.game_target_info_view, this, true)
	}
}

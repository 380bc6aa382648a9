/*
 * appendLevel puts the level into description, changes this instance and returns it for chaining.
 */
package app.season

import android.graphics.drawable.Drawable

data class SeasonDialogPack(val title: String? = null, var description: String? = null, val image: Drawable? = null) {

    fun appendLevel(level: Int): SeasonDialogPack {
        description = replacePlaceholder(description, level.toString())
        return this
    }
}

/*
 * Maps each banner edge to a lowercase key and a Gravity value that is also centred horizontally.
 */
package app.banner

import android.view.Gravity

enum class BannerPosition(private val key: String, private val position: Int) {
    TOP("top", Gravity.TOP or Gravity.CENTER_HORIZONTAL),
    BOTTOM("bottom", Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL);

    fun getKey() = key
    fun getPosition() = position

    companion object {
        /**
         * Matches the enum name, not the key, so "top" or any unknown string gives BOTTOM.
         */
        fun fromName(value: String): BannerPosition =
            values().firstOrNull { it.name == value } ?: BOTTOM
    }
}

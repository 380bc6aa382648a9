/*
 * Pairs a background and foreground color as ints; createDefault sets both to zero.
 */
package app.season

data class ColorPair(
    val background: Int,
    val foreground: Int
) {
    companion object Factory {
        fun createDefault() = ColorPair(0, 0)
    }
}

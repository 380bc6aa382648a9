/*
 * Converts theme config objects into board theme values, parsing color strings.
 */
package app.season

fun ColorPair2?.toRange(): ColorPair {
    // A null pair yields ColorPair.createDefault().
    return if (this != null) {
        val background = parseColorOrDefault(background)
        val foreground = parseColorOrDefault(foreground)
        ColorPair(background, foreground)
    }
    else ColorPair.createDefault()
}

fun ThemeConfig.toLevelDef(id: Int, theme: calendar.Theme?): BoardTheme {
    val board_bg = pickByTheme(theme, background)
    val grid_bg = parseColorOrDefault(gridBackground)
    val selections = selectedColors.toRange()
    // Entries that are null or have no complexity are dropped, and a missing list gives an empty
    // array.
    val completions = complexityColors?.mapNotNull { cc -> cc?.let { cc1 -> cc1.complexity?.let { c -> ComplexityColor(c, cc1.colors.toRange()) } } }?.toTypedArray() ?: emptyArray<ComplexityColor>()
    val levelDef = BoardTheme(
        id = id,
        background = board_bg,
        gridBackground = grid_bg,
        selectedColors = selections,
        complexityColors = completions
    )
    return levelDef
}

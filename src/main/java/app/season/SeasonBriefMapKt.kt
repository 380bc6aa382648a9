/*
 * Copies a parsed brief DTO into SeasonBrief field by field.
 */
package app.season

fun SeasonBriefDto.toSeasonBrief(): SeasonBrief {
    return SeasonBrief(
        version = version,
        name = name,
        type = type
    )
}

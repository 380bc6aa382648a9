/*
 * Copies the four group arrays unchanged into a SeasonGameConfig with the given id.
 */
package app.season

fun SeasonGameConfigDto.toSeasonGameConfig(
    id: Int
) = SeasonGameConfig(
    id, easyGroup, mediumGroup, hardGroup, expertGroup
)

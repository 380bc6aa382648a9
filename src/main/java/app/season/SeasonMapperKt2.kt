/*
 * Builds a LevelConfig for the given id from the DTO's medals and its four difficulty groups.
 */
package app.season

fun LevelConfigDto.toEntity(id: Int): LevelConfig {
    return LevelConfig(
        id,
        medals = getMedals(),
        easyGroup = getEasyGroup(),
        mediumGroup = getMediumGroup(),
        hardGroup = getHardGroup(),
        expertGroup = getExpertGroup()
    )
}

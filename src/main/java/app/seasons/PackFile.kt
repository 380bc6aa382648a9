package app.seasons

import app.analytics3.Logger2
import app.season.InfoConfig
import app.season.LevelConfigDto
import app.season.SeasonBriefDto
import app.season.SeasonGameConfigDto
import app.season.ThemeConfig
import app.season.ThemeDto
import app.season.TimerConfig
import java.util.Locale
import kotlin.reflect.KClass

/**
 * Represents file types of single pack (eg "info_config.json")
 */
enum class PackFile {
    /**
     * Lowercased names become asset file names, so renaming an entry changes the file that must
     * exist.
     */
    BRIEF,
    GAME_CONFIG, INFO_CONFIG, MAP_CONFIG, TIMER_CONFIG;

    /**
     * GAME_CONFIG with "_killer" gives "game_config_killer.json".
     */
    fun toFileName(postfix: String): String = "${this.name.lowercase(Locale.US)}$postfix.json"

    companion object {
        /**
         * The pack file a config class is read from; classes with no pack file are logged and give null.
         */
        fun <T : Any> getSourceDto(dto: KClass<T>): PackFile? = when (dto) {
            SeasonBriefDto::class -> BRIEF
            LevelConfigDto::class,
            SeasonGameConfigDto::class -> GAME_CONFIG
            InfoConfig::class -> INFO_CONFIG
            ThemeDto::class,
            ThemeConfig::class -> MAP_CONFIG
            TimerConfig::class -> TIMER_CONFIG
            else -> {
                Logger2.log("Unresolved dto config ${dto.java.simpleName}")
                null
            }
        }
    }
}

package app.seasons

import java.util.Locale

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
    fun toFileName(postfix: String): String = "${this.name.toLowerCase(Locale.US)}$postfix.json"
}

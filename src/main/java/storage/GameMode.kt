/*
 * Pairs each game mode with an integer value and two string names.
 */
package storage

internal enum class GameMode(val value: Int, val unityName: String, val nativeName: String) {
    Classic(0, "Classic", "classic"),
    Killer(1, "Killer", "killer");
}

/*
 * Pairs each game type with an integer value and a unityName string.
 */
package storage

internal enum class GameType(val value: Int, val unityName: String) {
    Default(0, "Default"),
    NorlaTix(1, "NorlaTix"),
    DailyChallenge(2, "DailyChallenge");
}

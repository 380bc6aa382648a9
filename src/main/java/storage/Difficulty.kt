/*
 * Difficulty levels, each with an Int value and two name strings. Undefined (value -1) is the
 * fallback that the migration loops skip.
 */
package storage

enum class Difficulty(
    val value: Int,
    val unityName: String,
    val nativeName: String
) {
    Undefined(-1, "Undefined", ""),
    Easy(0, "Easy", "EASY"),
    Medium(1, "Medium", "MEDIUM"),
    Hard(2, "Hard", "HARD"),
    Expert(3, "Expert", "EXPERT"),
    Fast(4, "Fast", "FAST"),
    Giant(5, "Giant", "GIANT");
}

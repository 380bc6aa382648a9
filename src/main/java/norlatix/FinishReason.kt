/*
 * Names why the event ended, each with the tag sent as the reason.
 */
package norlatix

enum class FinishReason(val tag: String) {
    WIN(tag = "win"),
    TIME(tag = "time")
}

/*
 * Lists popup buttons, each with the tag sent as an analytics action.
 */
package norlatix

enum class ButtonAction(val tag: String) {
    PLAY("play"),
    CLAIM("claim"),
    CONTINUE("continue"),
    OK("ok"),
    GO_TO_POSTCARD("go_to_the_postcard")
}

/*
 * Classic tutorial steps; their order gives page positions and their names go to analytics.
 */
package tutorial2

enum class ClassicTutorialStep(val analyticName: String) {

    RULES("rules"),

    HOW_TO_FILL("howToFill"),

    PENCIL_MODE("pencilMode");
}

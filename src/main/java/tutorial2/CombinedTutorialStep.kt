/*
 * All tutorial steps, classic then killer, in page order; the names match those in the separate
 * enums.
 */
package tutorial2

enum class CombinedTutorialStep(val analyticName: String) {

    RULES("rules"),

    HOW_TO_FILL("howToFill"),

    PENCIL_MODE("pencilMode"),

    KILLER_STEP_ONE("killerStepOne"),

    KILLER_STEP_TWO("killerStepTwo"),

    KILLER_STEP_THREE("killerStepThree"),

    KILLER_STEP_FOUR("killerStepFour");
}

/*
 * Killer tutorial steps in page order, with their analytics names.
 */
package tutorial2

enum class KillerTutorialStep(val analyticName: String) {

    KILLER_STEP_ONE("killerStepOne"),

    KILLER_STEP_TWO("killerStepTwo"),

    KILLER_STEP_THREE("killerStepThree"),

    KILLER_STEP_FOUR("killerStepFour");
}

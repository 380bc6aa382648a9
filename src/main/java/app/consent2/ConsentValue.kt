package app.consent2

/**
 * A stored consent state; value is the number it is saved as.
 */
interface ConsentValue {
    val value: Int
}

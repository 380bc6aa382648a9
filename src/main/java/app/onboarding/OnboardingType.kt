package app.onboarding

/**
 * Onboarding kinds a seasonal event may ask for; the config sends them as 0, 1 or 2.
 */
object OnboardingType {
    /**
     * Readable name of a type for logs; unknown values are shown as they are.
     */
    fun label(type: Int): String = when (type) {
        0 -> "none"
        1 -> "first"
        2 -> "second"
        else -> "unknown($type)"
    }
}

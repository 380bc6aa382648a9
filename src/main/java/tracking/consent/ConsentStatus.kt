package tracking.consent

import app.consent2.ConsentValue

/**
 * Describes consent value.
 */
internal enum class ConsentStatus(private val value: Int) : ConsentValue {

    UNKNOWN(-1),
    ACCEPTED(1);

    override fun getValue(): Int {
        return value
    }

    companion object {

        /**
         * Null or unmatched values fall back to UNKNOWN, so this never throws.
         */
        fun createFromValue(value: Int?): ConsentStatus {
            return values().firstOrNull { it.getValue() == value } ?: UNKNOWN
        }
    }
}

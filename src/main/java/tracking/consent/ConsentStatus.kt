/*
 * Enumerates stored consent states by integer value.
 */
package tracking.consent

import app.consent2.ConsentValue

/**
 * Describes consent value.
 */
enum class ConsentStatus(override val value: Int) : ConsentValue {

    UNKNOWN(-1),
    ACCEPTED(1);

    companion object {

        /**
         * Null or any unmatched value, such as 0, maps to UNKNOWN.
         */
        fun createFromValue(value: Int?): ConsentStatus {
            return values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}

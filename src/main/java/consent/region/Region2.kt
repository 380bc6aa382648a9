/*
 * Consent regions keyed by the integer that the server sends and the preferences store. Any null
 * or unmatched value resolves to UNKNOWN.
 */
package consent.region

enum class Region2(val value: Int) {
    UNKNOWN(-1),
    EU(1),
    US_CA(2),
    OTHER(0);

    companion object {
        fun fromValue(value: Int?): Region2 {
            return values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}

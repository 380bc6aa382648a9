/*
 * Records whether the stored region came from a manual setting or from the server. Null or
 * unmatched values default to MANUAL.
 */
package consent.region

enum class RegionSource(val value: Int) {
    MANUAL(1),
    SERVER(2);

    companion object {

        fun fromValue(value: Int?): RegionSource {
            return values().firstOrNull { it.value == value } ?: MANUAL
        }
    }
}

/*
 * Consent states keyed by stored integers; only REJECTED sets doNotSellMyData, and unmatched
 * values resolve to UNKNOWN.
 */
package app.ccpa

import app.consent2.ConsentValue

enum class DoNotSellStatus(
    override val value: Int,
    val doNotSellMyData: Boolean
) : ConsentValue {
    UNKNOWN(-1, false),
    ACCEPTED(1, false),
    REJECTED(2, true);

    companion object {
        fun fromValue(value: Int?): DoNotSellStatus =
            values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}

/*
 * Scales impression revenue by a thousand.
 */
package app.ad.attempt

import impression.ImpressionData
import java.math.BigDecimal

private val THOUSAND: BigDecimal = BigDecimal(1_000)

internal fun ImpressionData.toScaledRevenue(): Double {
    // Parsing the text form keeps the digits as printed, so 0.0025 times 1000 gives exactly 2.5.
    return BigDecimal(revenue.toString())
        .multiply(THOUSAND)
        .toDouble()
}

/*
 * Scales via decimal strings, so 1.1 times 1000 gives exactly 1100.0; NaN or infinity throws.
 */
package ads.tracking

import java.math.BigDecimal

val THOUSAND = BigDecimal("1000")

internal fun Double.divideByThousand(): Double =
    BigDecimal(toString()).divide(THOUSAND).toDouble()

internal fun Double.multiplyByThousand(): Double =
    BigDecimal(toString()).multiply(THOUSAND).toDouble()

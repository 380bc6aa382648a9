/*
 * Supplies fixed store product identifiers and a store key to ads code through the
 * AdsConfiguration interface.
 */
package billing

import ads2.AdsConfiguration

internal class BillingConfig : AdsConfiguration {

    override val nboSku: String
        get() = "com.lorrafen.sudoku.nbo.premium"

    override val removeAdsSku: String
        get() = "com.lorrafen.killer.sudoku.free.premium"

    override val storeKey: String
        get() = "YOUR_BASE64_LICENSE_KEY"
}

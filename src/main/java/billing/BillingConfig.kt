package billing

import ads2.AdsConfiguration

internal class BillingConfig : AdsConfiguration {

    /**
     * Fixed literals, so every call returns the same SKU and key.
     */
    override fun getNboSku(): String {
        return "com.lorrafen.sudoku.nbo.premium"
    }

    override fun getRemoveAdsSku(): String {
        return "com.lorrafen.killer.sudoku.free.premium"
    }

    override fun getStoreKey(): String {
        return "YOUR_BASE64_LICENSE_KEY"
    }
}

/*
 * Wraps a Play Billing Purchase and adds a local saved flag plus a product type inferred from the
 * raw JSON. Equality uses sku, order id, package name and token, so two copies of one purchase
 * match in sets whatever their signature or saved state. create converts an existing Purchase and
 * returns null when the parent constructor throws JSONException on its JSON.
 */
package billing3

import androidx.core.util.ObjectsCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.json.JSONException

class StoredPurchase(jsonPurchaseInfo: String, signature: String, saved: Boolean) :
    Purchase(jsonPurchaseInfo, signature) {

    /**
     * Whether this purchase has been marked as saved.
     */
    var isSaved: Boolean = saved
        /**
         * Only markSaved changes it, and only from false to true.
         */
        private set

    /**
     * The text autoRenewing appearing anywhere in the JSON marks the purchase as a subscription.
     * Without it, the purchase is an in-app product.
     */
    @BillingClient.SkuType
    val productType: String = if (jsonPurchaseInfo.contains("autoRenewing")) {
        BillingClient.SkuType.SUBS
    } else {
        BillingClient.SkuType.INAPP
    }

    constructor(jsonPurchaseInfo: String, signature: String) : this(jsonPurchaseInfo, signature, false)

    /**
     * Private, and reached only through create, which turns a JSON parse failure into null.
     */
    private constructor(purchase: Purchase) : this(purchase.originalJson, purchase.signature)

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            // The exact class check means a plain Purchase never equals a StoredPurchase, even
            // with identical fields.
            other == null || other.javaClass != StoredPurchase::class.java -> false
            else -> {
                (other as Purchase).let {
                    sku == it.sku && orderId == it.orderId && packageName == it.packageName && purchaseToken == it.purchaseToken
                }
            }
        }
    }

    /**
     * Hashes the same four fields that equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int {
        return ObjectsCompat.hash(sku, orderId, packageName, purchaseToken)
    }

    fun markSaved() {
        this.isSaved = true
    }

    companion object {

        fun create(purchase: Purchase): StoredPurchase? {
            return try {
                StoredPurchase(purchase)
            } catch (e: JSONException) {
                null
            }
        }
    }
}

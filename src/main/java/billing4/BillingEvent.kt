package billing4

/**
 * Describes base billing event with name and HashMap of parameters.
 * Inherit it to create own billing event or use provided.
 */
abstract class BillingEvent(val name: String) {

    /**
     * Parameters of event.
     */
    val params: MutableMap<String, String> = HashMap()

    /**
     * @return everything that looks like
     * BillingEvent{
     *     name : '{@link #name}'
     *     params : { {@link #params} }
     * }
     */
    override fun toString(): String = "BillingEvent{name='$name', params=$params}"

    /**
     * productIdKey gives subclasses and Java callers one shared key for the product id.
     */
    companion object {
        private val PRODUCT_ID_KEY = "productId"

        /**
         * @return key used for keeping productId
         */
        @JvmStatic
        val productIdKey: String
            get() = PRODUCT_ID_KEY
    }
}

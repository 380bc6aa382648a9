/*
 * Billing error that carries a numeric response code, with its message defaulting to a description
 * of that code. The constructor is private, so instances come only from create or wrap. wrap
 * passes an existing BillingException through unchanged and turns any other throwable into code 5
 * with that throwable's message.
 */
package billing5

import billing3.BillingResponseDescriber

class BillingException private constructor(
        private val code: Int,
        message: String? = BillingResponseDescriber.describeCode(code)
) : Exception(message) {

    /**
     * Billing response code.
     */
    fun getCode(): Int = code

    /**
     * Shows only the code, not the message.
     */
    override fun toString(): String {
        return "BillingException{" +
                "code=" + code +
                '}'.toString()
    }

    companion object {

        fun create(code: Int): BillingException {
            return BillingException(code)
        }

        @JvmStatic
        fun wrap(throwable: Throwable): BillingException {
            return if (throwable is BillingException) {
                //no need to wrap
                throwable
            } else BillingException(5, throwable.message)
        }
    }

}

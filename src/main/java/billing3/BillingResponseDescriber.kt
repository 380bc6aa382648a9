/*
 * Maps Play Billing response codes to fixed English messages for logging. It holds no state and is
 * visible only inside its module.
 */
package billing3

internal object BillingResponseDescriber {

    /**
     * Describes the BillingResponse code
     * @param code The BillingResponse code.
     * @return The description of the BillingResponse code.
     */
    fun describeCode(code: Int): String {
        // Negative codes cover client-side states, 0 is success, and 1 through 8 are failures. Any
        // other value, for example 12, yields "unknown" instead of throwing.
        return when (code) {
            -3 -> "The request has reached the maximum timeout before Google Play responds"
            -2 -> "Requested feature is not supported by Play Store on the current device"
            -1 -> "Play Store service is not connected now - potentially transient state"
            0 -> "Success"
            1 -> "User pressed back or canceled a dialog"
            2 -> "Network connection is down"
            3 -> "Billing API version is not supported for the type requested"
            4 -> "Requested product is not available for purchase"
            5 -> "Developer error"
            6 -> "Fatal error during the API action"
            7 -> "Failure to purchase since item is already owned"
            8 -> "Failure to consume since item is not owned"
            else -> "unknown"
        }
    }
}

package billing4

import billing3.BillingResponseDescriber
import billing5.BillingException

/**
 * Error event family.
 */
open class BillingErrorEvent : BillingEvent {
    val errorCode: Int

    /**
     * @param name      name of event
     * @param exception describes error in more or less human-readable way.
     */
    constructor(name: String, exception: BillingException) : super(name) {
        errorCode = exception.getCode()
        params["errorCode"] = "${exception.getCode()}"
        // A null exception message is stored as an empty description, so the key is always
        // present.
        params["errorDescription"] = exception.message ?: ""
    }

    /**
     * @param name      name of event
     * @param errorCode Google error code
     */
    constructor(name: String, errorCode: Int) : super(name) {
        this.errorCode = errorCode
        params["errorCode"] = "$errorCode"
        // Here the description is derived from the code rather than from an exception.
        params["errorDescription"] = BillingResponseDescriber.describeCode(errorCode)
    }
}

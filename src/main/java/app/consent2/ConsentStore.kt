package app.consent2

import ss.r_2

interface ConsentStore<ConsentState : ConsentValue> {

    val state: ConsentState

    /**
     * Time of the most recent setState.
     */
    val lastModifiedTimestamp: Long

    fun isConsentRequired(): Boolean

    fun setState(value: ConsentState)

    fun observeChanges(): r_2<Unit>

}

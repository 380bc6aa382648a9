package analytics4

/**
 * Params in this store are attached to every outgoing analytics event.
 */
interface ParamsStore {
    /**
     * Put new param that will be sent with every event
     */
    fun putParam(key: String, value: Any?)

    /**
     * Remove param that was added using [putParam]
     */
    fun removeParam(key: String)
}

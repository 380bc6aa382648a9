package app.adid

/**
 * In seconds.
 */
internal object RetryDelays {

    private val retryDelays = intArrayOf(5, 15, 30, 300) // 5sec, 15sec, 30sec, 5min
    private val longRetryDelays = intArrayOf(2, 2, 2, 5, 7, 15, 60) // 2sec, 2sec,2sec, 5sec, 7sec, 15sec, 1min
    private val adjustRetryDelays = intArrayOf(2) // 2sec

    /**
     * Four retries, 350 seconds in total, before the error passes on.
     */
    fun getRetryDelays() = retryDelays
    fun getAdjustRetryDelays() = adjustRetryDelays
}

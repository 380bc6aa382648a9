package eventtracking

/**
 * EtsWebClient adds codes 2, 4 and 6 for its own early exits.
 */
interface RequestSender {

    /**
     * Send request.
     * @return 0 on success, or an error result.
     */
    fun send(request: Request2): Int
}

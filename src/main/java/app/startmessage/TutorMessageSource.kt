package app.startmessage

import ws.c_2

/**
 * Common interface to show tutor common message.
 */
interface TutorMessageSource {
    /**
     * See [StartMessageView.createSequence]
     */
    fun createSequence(): c_2?

    /**
     * See [StartMessageView.hide]
     */
    fun hide(): Boolean
}

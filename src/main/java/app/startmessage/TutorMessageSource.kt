package app.startmessage

import io.reactivex.disposables.Disposable

/**
 * Common interface to show tutor common message.
 */
interface TutorMessageSource {
    /**
     * See [StartMessageView.createSequence]
     */
    fun createSequence(): Disposable?

    /**
     * See [StartMessageView.hide]
     */
    fun hide(): Boolean
}

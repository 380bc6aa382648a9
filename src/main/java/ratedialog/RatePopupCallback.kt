/*
 * Records rate popup outcomes by emitting a code on the subject: 4 for negative, 3 for positive
 * and 2 for dismissal. A positive click also stores the rated flag and tracks an event.
 */
package ratedialog

import app.rate3.RateModule
import rating.EventTracker
import rating.RatePopupEvent
import rating2.RateStorage
import io.reactivex.subjects.PublishSubject

internal class RatePopupCallback(
    private val settings: RateStorage,
    private val logger: EventTracker,
    private val callbackSubject: PublishSubject<Int>,
    private val version: String
) : RateDialogCallback {

    override fun onNegativeClick() {
        logger.trackEvent(RatePopupEvent.rate_popup_shown_later, version)
        callbackSubject.onNext(4)
        RateModule.logFine("Negative button clicked")
    }

    override fun onPositiveClick() {
        settings.setRated(true)
        logger.trackEvent(RatePopupEvent.rate_popup_shown_rate, version)
        // With RateDialog, a positive click emits 3 then 2, because the dialog dismisses itself
        // after the click.
        callbackSubject.onNext(3)
        RateModule.logFine("Positive button clicked")
    }

    override fun onDismiss() {
        callbackSubject.onNext(2)
    }
}

/*
 * Bindable state for the tutorial pager. Button actions go straight to the callbacks, and each
 * page change updates the first/last flags and logs the step.
 */
package tutorial2

import androidx.databinding.ObservableBoolean

import tutorial.TutorialEvents

class TutorialViewModel(
    private val view: TutorialCallbacks,
    val isFirstStart: Boolean,
    private val logger: TutorialEvents
) {

    val firstPageState = ObservableBoolean(true)

    val lastPageState = ObservableBoolean(false)

    var currentPage: Int = 0
        /**
         * Example: with 3 pages, setting 2 makes lastPageState true and logs step 3. The initial
         * page 0 logs nothing until it is assigned.
         */
        set (value) {
            field = value

            firstPageState.set(value == 0)
            lastPageState.set(value == view.pagesCount - 1)

            logger.onStep(value + 1)
        }

    fun finish() {
        view.onDone()
    }

    fun next() {
        view.onNext()
    }

    fun previous() {
        view.onPrev()
    }

    fun skip() {
        view.onSkip(currentPage)
    }
}

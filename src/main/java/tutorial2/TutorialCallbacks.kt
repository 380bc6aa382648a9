/*
 * Actions the tutorial screen carries out for its view model, plus its page count.
 */
package tutorial2

interface TutorialCallbacks {

    val pagesCount: Int

    fun onDone()

    fun onNext()

    fun onPrev()

    fun onSkip(pagePosition: Int)
}

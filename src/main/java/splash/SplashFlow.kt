/*
 * Lets callers check whether a splash step finished and listen for completion.
 */
package splash

interface SplashFlow {
    fun setOnFinishedListener(listener: SplashFinishListener?)

    fun isFinished(): Boolean

    fun interface SplashFinishListener {
        fun onFinished()
    }
}

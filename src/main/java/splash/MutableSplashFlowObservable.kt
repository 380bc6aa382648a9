/*
 * Holds a one-shot splash finish flag and notifies the current listener the first time finish is
 * called.
 */
package splash

class MutableSplashFlowObservable(
    val name: String
) : SplashFlow {

    var listener: SplashFlow.SplashFinishListener? = null
        private set
    private var finished = false

    fun finish() {
        // Later calls are ignored, and a listener set after finishing is never called.
        if (isFinished()) return

        finished = true
        listener?.onFinished()
    }

    override fun setOnFinishedListener(listener: SplashFlow.SplashFinishListener?) {
        this.listener = listener
    }

    override fun isFinished(): Boolean = finished

    override fun toString(): String {
        return "MutableSplashFlowObservable(name='$name', value=${isFinished()})"
    }

}

package app.ad.attempt

import app.ads2.ControllerAttemptData

/**
 * Receives data about controller attempts
 */
interface AttemptListener {

    /**
     * Report about attempt result
     */
    fun reportAttempt(data: ControllerAttemptData)
}

/*
 * Animates a view turning about its vertical axis, interpolating the angle linearly and pushing it
 * away by depthZ scaled with progress.
 */
package app.ui2

import android.graphics.Camera
import android.view.animation.Animation
import android.view.animation.Transformation

class FlipAnimation(
    private val fromDegrees: Float,
    private val toDegrees: Float,
    private val centerX: Float,
    private val centerY: Float,
    private val depthZ: Float,
) : Animation() {

    private var camera = Camera()

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime
        val matrix = t.matrix
        camera.save()
        camera.translate(0f, 0f, depthZ * interpolatedTime)
        camera.rotateY(degrees)
        camera.getMatrix(matrix)
        camera.restore()
        // Moving the pivot to the origin first and back afterwards makes the rotation turn around
        // (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
    }
}

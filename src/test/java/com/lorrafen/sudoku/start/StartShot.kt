package com.lorrafen.sudoku.start

import android.graphics.Bitmap
import android.graphics.Canvas
import com.lorrafen.sudoku.MainGame
import com.lorrafen.sudoku.gui.dc.DcActivityPhone
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testsupport.StandIns
import java.io.File

/**
 * The README's start command: the game-server and consent stand-ins listen, the app starts from the manifest, the launcher runs until it moves
 * on, and the first screen it reaches is written to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartShot : StartsOnStandIns() {

    @Test
    fun startsToHomeAndWritesShot() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MainGame)
        StartRun.consentGiven(app)

        val splash = StartRun.launcher(app)
        StartRun.runFor(3)
        val next = shadowOf(splash).nextStartedActivity
        val screen = if (next != null) StartRun.start(next) else splash
        StartRun.runFor(1)

        val view = screen.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("START ${screen.javaClass.name} ${view.width}x${view.height} -> target/start.png")
        // The app stays open until identification has finished and the remote config was requested.
        StartRun.runUntil { "POST /api/v1/init" in StandIns.game.requests() }

        assertTrue("first screen was ${screen.javaClass.name}", screen is DcActivityPhone)
    }
}

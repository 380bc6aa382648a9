package com.lorrafen.sudoku.start

import abtest.AbTestManager
import app.services.AppServices
import app.stability.StabilityModule
import com.lorrafen.modules.ModulesInitializer
import com.lorrafen.modules.MultiProcessApplication
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import remote.config.RemoteConfigManager

/**
 * The manifest's ModulesInitializer provider runs AppInitializer as Android creates it at process
 * start, before the Application's onCreate: the modules the later code reads without a context are
 * there. (Robolectric does not create manifest providers by itself, so the test creates it.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class ModulesStartTest {

    @Test
    fun processStartInitializesTheModules() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(ModulesInitializer::class.java)
        assertTrue(MultiProcessApplication.isMainProcess(app))
        // set up by AppInitializer.initialize, reached through the provider only
        assertNotNull(AppServices.getInstance())
        assertNotNull(RemoteConfigManager.getInstance())
        assertNotNull(AbTestManager.getInstance())
        assertNotNull(StabilityModule.getInstance())
        assertNotNull(RxJavaPlugins.getErrorHandler())
    }
}

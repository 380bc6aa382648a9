package logging

import android.content.Context
import app.android.getDebug
import app.modules.ModuleList
import java.util.logging.Level

/**
 * Sets the module loggers once at start: a debuggable build logs everything, any other build
 * keeps them silent.
 */
object LoggerSetup {

    fun setup(context: Context) {
        ModuleList.setLevel(if (context.getDebug()) Level.ALL else Level.OFF)
    }
}

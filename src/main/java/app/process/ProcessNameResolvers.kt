/*
 * Builds a new list of resolvers on each call, in a fixed order, and adds the Application-based
 * one only on API 28 and above.
 */
package app.process

import android.os.Build

object ProcessNameResolvers {
    fun getResolvers() = mutableListOf<ProcessNameResolver>().apply {
        if (Build.VERSION.SDK_INT >= 28) add(ApplicationProcessName())
        add(ActivityThreadProcessName())
        add(CmdlineProcessName())
        add(ActivityManagerProcessName())
    }
}

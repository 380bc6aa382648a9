/*
 * Closed set of navigation requests, so a when over BackCommand, OpenActivity and OpenFragment is
 * exhaustive.
 */
package app.navigation

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/**
 * Declaration of all possible [Navigator] commands.
 */
internal sealed class NavCommand {

    object BackCommand : NavCommand()

    data class OpenActivity(val activityClass: KClass<out Activity>) : NavCommand()

    data class OpenFragment(
        val screen: KClass<out Fragment>,
        val args: Bundle? = null
    ) : NavCommand()
}

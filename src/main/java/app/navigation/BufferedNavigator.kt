package app.navigation

import androidx.fragment.app.Fragment
import consent3.ConsentModule
import java.util.LinkedList
import java.util.Queue

/**
 * [NavigatorHolder] implementation that
 * allows to set navigator later after buffering pending navigation commands.
 */
internal class BufferedNavigator : NavigatorHolder, Navigator {

    /**
     * Null before setNavigator and after clearNavigator; commands sent then are queued.
     */
    private var navigator: Navigator? = null

    /**
     * Queue for commands that should be executed
     * on Navigator setup in [setNavigator] method.
     */
    private val pending: Queue<NavCommand> = LinkedList()

    /**
     * Sets the navigator and start to perform batched [pending] commands.
     */
    override fun setNavigator(navigator: Navigator) {
        // Set before draining so that replayed commands reach it instead of being queued again.
        this.navigator = navigator
        // Replays in FIFO order, leaving the queue empty.
        while (pending.isNotEmpty()) {
            val nextCommand = pending.poll()
            // Queued commands cannot be null because navigate only accepts non-null commands.
            if (nextCommand == null) {
                ConsentModule.logConfig("[ProxyBufferedNavigator] navigation command can't be null")
                break
            }
            navigate(nextCommand)
        }
    }

    override fun navigate(command: NavCommand) {
        if (navigator != null) {
            navigator?.navigate(command)
        } else {
            pending.add(command)
        }
    }

    override fun getCurrentFragment(): Fragment? {
        return navigator?.getCurrentFragment()
    }

    /**
     * Clears the [navigator] reference.
     */
    override fun clearNavigator() {
        // Commands sent after this are queued until the next setNavigator.
        navigator = null
    }
}

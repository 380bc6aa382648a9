/*
 * Carries out navigation commands on one activity's support fragment manager and a single
 * container view. Back pops the fragment back stack. Activity commands start a new activity with a
 * plain intent. Fragment commands add a new fragment over the current one in a back-stack
 * transaction.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import consent3.ConsentModule
import kotlin.reflect.KClass

/**
 * Default [Navigator] implementation.
 *
 * @param activity instance of current attached [AppCompatActivity].
 */
internal class FragmentNavigator(
    private val activity: AppCompatActivity,
    @IdRes private val containerId: Int
) : Navigator {

    /**
     * Read from the activity on each access rather than cached.
     */
    private val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    override fun getCurrentFragment(): Fragment? {
        return fragmentManager.findFragmentById(containerId)
    }

    override fun navigate(command: NavCommand) {
        when (command) {
            NavCommand.BackCommand -> navigateBack()
            is NavCommand.OpenActivity -> openActivity(command.activityClass)
            is NavCommand.OpenFragment -> openFragment(command.screen, command.args)
        }
    }

    private fun navigateBack() {
        // With no entries there is nothing to pop, so a warning is logged instead.
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        } else {
            ConsentModule.logWarning("[Navigator] can't close fragment, back stack is empty")
        }
    }

    private fun openActivity(activityClass: KClass<out Activity>) {
        val intent = Intent(activity, activityClass.java)

        activity.startActivity(intent)
    }

    private fun openFragment(screen: KClass<out Fragment>, args: Bundle?) {
        val currentFragment: Fragment? = getCurrentFragment()

        // Uses add, so the previous fragment stays in the container beneath the new one, capped at
        // STARTED; addToBackStack lets navigateBack undo the whole transaction, restoring it.
        fragmentManager
            .beginTransaction()
            .setReorderingAllowed(true)
            .add(containerId, screen.java, args)
            .addToBackStack(null)
            .apply {
                if (currentFragment != null) {
                    setMaxLifecycle(currentFragment, Lifecycle.State.STARTED)
                }
            }
            .commit()
    }
}

package app.navigation

import androidx.fragment.app.Fragment

/**
 * Performs NavCommand navigation and exposes the fragment shown in the container.
 */
internal interface Navigator {

    /**
     * Returns the [Fragment] currently shown in the navigation container, if any.
     */
    fun getCurrentFragment(): Fragment?

    fun navigate(command: NavCommand)
}

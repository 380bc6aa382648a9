/*
 * Gives tutorial page fragments and names by position; pages are disabled unless overridden.
 */
package tutorial2

import androidx.fragment.app.Fragment

interface TutorialPages {

    val size: Int

    fun isEnabled() = false

    fun createFragment(pos: Int): Fragment

    fun getPageName(pos: Int): String
}

/*
 * Drives the consent screens through a Navigator and mirrors them in its own stack, whose head is
 * the current screen. It logs an impression whenever a screen becomes current. Show methods push a
 * fragment class and params, then call navigate, which forwards the command and tracks the top
 * entry. Back handling pops the stack, and with one entry left it emits on closeEvents instead.
 * The consent request entry is placed by setConsentRequestPage, not on show.
 */
package consent.navigation

import androidx.fragment.app.Fragment
import app.navigation.BackPressListener
import app.navigation.NavCommand
import app.navigation.Navigator
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.adpreferences.partners.PartnersFragment
import com.lorrafen.consent2.ui.adpreferences.purposelearnmore.PurposeLearnMoreFragment
import com.lorrafen.consent2.ui.adpreferences.purposes.PurposesFragment
import com.lorrafen.consent2.ui.browser.BrowserFragment
import com.lorrafen.consent2.ui.consentrequest.ConsentRequestFragment
import com.lorrafen.consent2.ui.privacysettings.PrivacySettingsFragment
import consent2.ConsentScreen
import consent3.ConsentModule
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.ArrayDeque
import kotlin.reflect.KClass

internal class StackConsentNavigator(
    private val navigator: Navigator,
    private val logger: ImpressionLogger,
) : ConsentNavigator {

    /**
     * Push, pop and peek all act on the head. Params hold the page's ConsentScreen class for the
     * consent request, and null otherwise.
     */
    private val backstack: ArrayDeque<Pair<KClass<out Fragment>, Any?>> = ArrayDeque()

    /**
     * Only subscribers already attached see a close, which comes from goBack on the last entry or
     * from closeGroup.
     */
    override val closeEvents: Subject<Unit> = PublishSubject.create()

    override fun showPurposes() {
        NavCommand.OpenFragment(PurposesFragment::class).also { command ->
            backstack.push(command.screen to null) // no params
            // The entry is pushed before navigate so that the impression tracked there is for this
            // screen.
            navigate(command)
        }
    }

    override fun openBrowser(title: String, url: String) {
        NavCommand.OpenFragment(BrowserFragment::class, args = BrowserFragment.buildArguments(url, title))
            .also { command ->
                backstack.push(command.screen to null) // no params
                navigate(command)
            }
    }

    /**
     * Example: with Partners over ConsentRequest, Partners is popped and the consent page is
     * tracked again. With one entry or none, the stack is kept, a close is emitted and false is
     * returned.
     */
    override fun goBack(): Boolean {
        // with a single screen left, the flow is closed instead
        return if (backstack.size > 1) {
            backstack.pop()
            navigate(NavCommand.BackCommand)
            true
        } else {
            closeEvents.onNext(Unit)
            false
        }
    }

    override fun setConsentRequestPage(page: ConsentScreen) {
        if (backstack.isEmpty()) {
            backstack.addFirst(ConsentRequestFragment::class to page::class) // set type of page
            trackImpression(ConsentRequestFragment::class, page::class)
            return
        }

        // If the consent request is on top, swap its page type and track the new page. If it is at
        // the bottom, update it with a warning but no impression. Anywhere else, drop the call
        // with a severe log.
        when (backstack.peekFirst()?.first) {
            ConsentRequestFragment::class -> {
                // replace current page
                backstack.removeFirst()
                backstack.addFirst(ConsentRequestFragment::class to page::class) // set type of page
                trackImpression(ConsentRequestFragment::class, page::class)
            }
            else ->
                when (backstack.peekLast()?.first) {
                    ConsentRequestFragment::class -> {
                        // normally shouldn't happen, but just in case
                        ConsentModule.instance.logWarning(
                            "[ConsentNavigator] consent request fragment set while not being at the top of backstack. " +
                                "That situation normally should not happen, though backstack still will be in correct state."
                        )
                        backstack.removeLast()
                        backstack.addLast(ConsentRequestFragment::class to page::class) // set type of page
                    }
                    else -> // shouldn't happen
                        ConsentModule.instance.logSevere(
                            "[ConsentNavigator] consent request fragment is expected to be either at the top or bottom of backstack. " +
                                "Navigation request is skipped"
                        )
                }
        }
    }

    /**
     * If every entry (or none) is in the group, the stack is cleared and the flow closes.
     * Otherwise goBack repeats while the top entry is in the group, and stops at another group or
     * when goBack returns false, which also emits a close. Example: closing BROWSER with Browser
     * over PrivacySettings pops Browser only.
     */
    override fun closeGroup(closeGroup: ScreenGroup) {
        when {
            backstack.all { screenGroupOf(it.first) == closeGroup } -> {
                backstack.clear()
                closeEvents.onNext(Unit)
            }
            else ->
                while (backstack.isNotEmpty()) {
                    val screenTypeGroup = backstack.peek()?.let { screenGroupOf(it.first) }
                    if (screenTypeGroup != closeGroup || !goBack()) break
                }
        }
    }

    /**
     * Pushes nothing, so navigate here tracks whatever entry is already on top, and nothing on an
     * empty stack.
     */
    override fun showConsentRequest() {
        NavCommand.OpenFragment(ConsentRequestFragment::class)
            .also { command ->
                navigate(command)
            }
    }

    override fun showPurposeLearnMore(purposeData: PurposeData) {
        NavCommand.OpenFragment(PurposeLearnMoreFragment::class, PurposeLearnMoreFragment.createArguments(purposeData))
            .also { command ->
                backstack.push(command.screen to null) // no params
                navigate(command)
            }
    }

    override fun showPartners() {
        NavCommand.OpenFragment(PartnersFragment::class)
            .also { command ->
                backstack.push(command.screen to null) // no params
                navigate(command)
            }
    }

    override fun showPrivacySettings() {
        NavCommand.OpenFragment(PrivacySettingsFragment::class).also { command ->
            backstack.push(command.screen to null) // no params
            navigate(command)
        }
    }

    /**
     * A BackPressListener fragment handles back itself and leaves the stack untouched; any other
     * fragment gets goBack.
     */
    override fun onBackPressed() {
        val currentFragment = navigator.getCurrentFragment()
        if (currentFragment is BackPressListener) {
            ConsentModule.instance.logInfo("[ConsentNavigator] $currentFragment screen processed click BackPressed ")
            (currentFragment as BackPressListener).onBackPressed()
        } else {
            goBack()
        }
    }

    private fun navigate(command: NavCommand) {
        navigator.navigate(command)
        // Tracks the top entry, so callers must update the stack first; after a back command this
        // re-tracks the screen returned to.
        backstack.peek()?.let { trackImpression(it.first, it.second) }
    }

    /**
     * Returns null, with a warning, for any screen outside the three groups, such as
     * PurposeLearnMoreFragment, so that screen never matches in closeGroup.
     */
    @Suppress("ComplexMethod")
    private fun screenGroupOf(screen: KClass<out Fragment>) =
        when (screen) {
            ConsentRequestFragment::class, PurposesFragment::class, PartnersFragment::class -> ScreenGroup.CONSENT
            PrivacySettingsFragment::class -> ScreenGroup.PRIVACY_SETTINGS
            BrowserFragment::class -> ScreenGroup.BROWSER
            else -> {
                ConsentModule.instance.logWarning("[ConsentNavigator] fragment impression wasn't handled, class=$screen")
                null
            }
        }

    /**
     * Params are KClass objects as stored by setConsentRequestPage; e.g. TermsScreen::class logs
     * the terms impression.
     */
    private fun trackConsentRequestPage(params: Any?) =
        when (params) {
            ConsentScreen.TermsScreen::class -> logger.logTermsImpression()
            ConsentScreen.TermsOptionsScreen::class -> logger.logTermsOptionsImpression()
            ConsentScreen.AdsScreen::class -> logger.logAdsImpression()
            else -> {
                ConsentModule.instance.logWarning("[ConsentNavigator] consent request fragment page wasn't handled, params=$params")
            }
        }

    @Suppress("ComplexMethod")
    private fun trackImpression(screen: KClass<out Fragment>, params: Any?) {
        when (screen) {
            ConsentRequestFragment::class -> trackConsentRequestPage(params)
            // not tracked
            PrivacySettingsFragment::class, BrowserFragment::class -> {
            }
            // normal impressions
            PurposesFragment::class -> logger.logAdsPreferencesImpression()
            PartnersFragment::class -> logger.logAdsPartnersImpression()
            PurposeLearnMoreFragment::class -> logger.logAdsLearnMoreImpression()
            else -> {
                ConsentModule.instance.logWarning("[ConsentNavigator] fragment impression wasn't handled, class=$screen")
            }
        }
    }

    /**
     * Only empties the stack; it sends no navigation command and no close event.
     */
    override fun clear() {
        backstack.clear()
    }
}

package app.ccpa

import app.consent2.ConsentSettings
import com.f2prateek.rx.preferences2.Preference

/**
 * Settings behind the CCPA store: the applies flag and the IAB string.
 */
interface CcpaPreferences : ConsentSettings<DoNotSellStatus> {

    /**
     * If false - there is no need to ask for consent.
     */
    val applies: Preference<Boolean>

    /**
     * IAB String.
     */
    val iabCcpaString: Preference<String>
}

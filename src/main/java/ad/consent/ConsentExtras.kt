/*
 * Keeps one process-wide Bundle of consent values that setConsent fills and applyExtras attaches
 * to AdMob request builders, so requests built before setConsent carry no extras.
 */
package ad.consent

import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest

/** Consent extras added to AdMob ad requests. */
object ConsentExtras {
    val extras = Bundle()

    fun applyExtras(builder: AdRequest.Builder): AdRequest.Builder {
        if (!extras.isEmpty) {
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }
        return builder
    }

    fun setConsent(npa: String?, usPrivacyString: String?) {
        extras.putString("npa", npa)
        extras.putString("IABUSPrivacy_String", usPrivacyString)
    }
}

/*
 * Supplies the stored preference holding the last recorded partner list version.
 */
package app.ads.partners

import com.f2prateek.rx.preferences2.Preference

interface AdsSettings {
    val adsPartnerListVersion: Preference<Int>
}

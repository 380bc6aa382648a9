/*
 * Declares the three preferences that persist the region, its source and the GDPR vendor list
 * version.
 */
package consent.region

import com.f2prateek.rx.preferences2.Preference

interface AppliesSettings {

    val regionSourcePreference: Preference<RegionSource>

    val gdprVersionPreference: Preference<Int>

    val region: Preference<Region2>

}

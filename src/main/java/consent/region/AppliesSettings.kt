package consent.region

import if_.Preference

/**
 * Persistent storage for the region data.
 */
internal interface AppliesSettings {

    val regionSourcePreference: Preference<RegionSource>

    val gdprVersionPreference: Preference<Int>

    val region: Preference<Region2>

}

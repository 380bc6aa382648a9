/*
 * Backs the applies settings with typed preferences. Region2 and RegionSource are stored as the
 * string form of their integer values. When nothing is stored, the defaults are MANUAL, UNKNOWN
 * and -1.
 */
package consent.region

import app.consent7.TaggedPreferences
import com.f2prateek.rx.preferences2.Preference

class AppliesSettingsImpl(private val prefs: TaggedPreferences) : AppliesSettings {

    /**
     * Each read requests a new Preference wrapper. AppliesProviderImpl reads each property once
     * and keeps the result.
     */
    override val regionSourcePreference: Preference<RegionSource>
        get() = prefs.getObject("region_source", RegionSource.MANUAL, RegionSourceSerializer())

    override val gdprVersionPreference: Preference<Int>
        get() = prefs.getIntegerOrDefault("serverGdprVendorListVersion", -1)

    override val region: Preference<Region2>
        get() = prefs.getObject("region", Region2.UNKNOWN, RegionSerializer())

    class RegionSerializer : Preference.Converter<Region2> {
        override fun deserialize(serialized: String): Region2 {
            // Non-numeric text becomes null, which fromValue maps to UNKNOWN. For example, "2"
            // reads back as US_CA.
            return Region2.fromValue(serialized.toIntOrNull())
        }

        override fun serialize(value: Region2): String {
            return value.value.toString()
        }
    }

    class RegionSourceSerializer : Preference.Converter<RegionSource> {
        override fun deserialize(serialized: String): RegionSource {
            // "x", or any number other than 1 or 2, reads back as MANUAL.
            return RegionSource.fromValue(serialized.toIntOrNull())
        }

        override fun serialize(value: RegionSource): String {
            return value.value.toString()
        }
    }
}

/*
 * Backs ConsentSettings with preferences. The consent state and vendor list data go through the
 * tagged store, while gdprApplies, the TC string and the policy version sit in the default shared
 * preferences under IABTCF_ keys. Partner consent maps are stored as JSON through Gson, and bit
 * sets go through BitSetSerializer. Apart from the three IABTCF_ values, which are created once at
 * construction, each accessor is a getter that builds a new Preference object on every read.
 */
package consent.gdpr

import app.consent.utils.BitSetSerializer
import app.consent.utils.EasyBitSet
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.consent2.PrefsConsentSettings
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import app.consent7.TaggedPreferences

class ConsentPreferences(
    prefs: TaggedPreferences,
    defaultPrefs: RxSharedPreferences,
    private val gson: Gson
) : PrefsConsentSettings<ConsentStatus2>(prefs, ConsentStatus2.UNKNOWN, object : Preference.Converter<ConsentStatus2> {
    /**
     * Stores the status's integer value as text; for example, REJECTED becomes "2".
     */
    override fun serialize(value: ConsentStatus2): String {
        return value.value.toString()
    }

    /**
     * Text that is not an integer gives null, and fromValue maps null or unknown numbers to
     * UNKNOWN.
     */
    override fun deserialize(serialized: String): ConsentStatus2 {
        return ConsentStatus2.fromValue(serialized.toIntOrNull())
    }
}), ConsentSettings {

    override val gdprApplies: Preference<Int> = defaultPrefs.getInteger("IABTCF_gdprApplies")
    override val iabTcfString: Preference<String> = defaultPrefs.getString("IABTCF_TCString")
    override val policyVersion: Preference<Int> = defaultPrefs.getInteger("IABTCF_PolicyVersion")

    override val boolPartnerConsent: Preference<Map<String, Boolean>>
        get() {
            // Reads of an unset key return the empty-map default instead of parsing.
            return prefs.getObject(
                "boolPartnerConsent",
                emptyMap(),
                object : Preference.Converter<Map<String, Boolean>> {
                    override fun serialize(value: Map<String, Boolean>): String {
                        // The set and get tokens describe the same Map<String, Boolean> type, so a
                        // map written here reads back as a JSON object of booleans.
                        return gson.toJson(value, PartnerConsentSetToken().type)
                    }

                    override fun deserialize(serialized: String): Map<String, Boolean> {
                        return gson.fromJson(
                            serialized,
                            PartnerConsentGetToken().type
                        )
                    }
                })
        }

    override val iabPartnerConsent: Preference<Map<String, Boolean>>
        get() {
            return prefs.getObject(
                "iabPartnerConsent",
                emptyMap(),
                object : Preference.Converter<Map<String, Boolean>> {
                    override fun serialize(value: Map<String, Boolean>): String {
                        return gson.toJson(value, IabPartnerConsentSetToken().type)
                    }

                    override fun deserialize(serialized: String): Map<String, Boolean> {
                        return gson.fromJson(
                            serialized,
                            IabPartnerConsentGetToken().type
                        )
                    }
                })
        }

    override val vendorListVersion: Preference<Int>
        get() {
            // -1 marks an unknown version; ConsentManagerImpl treats -1 as not yet stored and
            // waits past it in observeStateInfo.
            return prefs.getIntegerOrDefault("vendorListVersion", -1)
        }

    override val vendorListLanguage: Preference<String>
        get() {
            return prefs.getString("vendorListLanguage")
        }

    override val vendorListRequestedLanguage: Preference<String>
        get() {
            return prefs.getString("vendorListRequestedLanguage")
        }

    override val adsPartnerListVersion: Preference<Int>
        get() {
            // Unlike the two vendor list versions, this one uses getInteger without a -1 default.
            return prefs.getInteger("adsPartnerListVersion")
        }

    override val vendorListStateInfoVersion: Preference<Int>
        get() {
            return prefs.getIntegerOrDefault("vendorListStateInfoVersion", -1)
        }

    override val purposes: Preference<EasyBitSet>
        get() {
            // Each bit set defaults to an empty EasyBitSet, but vendorListStateInfo checks isSet()
            // so that a default is not mistaken for stored data.
            return prefs.getObject("purposes", EasyBitSet(), BitSetSerializer())
        }

    override val legIntPurposes: Preference<EasyBitSet>
        get() {
            return prefs.getObject("legIntPurposes", EasyBitSet(), BitSetSerializer())
        }

    override val vendors: Preference<EasyBitSet>
        get() {
            return prefs.getObject("vendors", EasyBitSet(), BitSetSerializer())
        }

    override val legIntVendors: Preference<EasyBitSet>
        get() {
            return prefs.getObject("legIntVendors", EasyBitSet(), BitSetSerializer())
        }

    // The four token subclasses capture the same generic map type so that Gson keeps the key and
    // value types at runtime.
    private class PartnerConsentGetToken : TypeToken<Map<String, Boolean>>()

    private class PartnerConsentSetToken : TypeToken<Map<String, Boolean>>()

    private class IabPartnerConsentGetToken : TypeToken<Map<String, Boolean>>()

    private class IabPartnerConsentSetToken : TypeToken<Map<String, Boolean>>()
}

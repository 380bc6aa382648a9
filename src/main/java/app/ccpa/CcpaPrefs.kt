/*
 * Persists the do-not-sell status through the shared consent settings base, storing it as its
 * integer value, while the applies flag and IAB string live in the default preferences.
 */
package app.ccpa

import app.consent2.PrefsConsentSettings
import app.consent7.TaggedPreferences
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

class CcpaPrefs(
    prefs: TaggedPreferences,
    defaultPrefs: RxSharedPreferences
) : PrefsConsentSettings<DoNotSellStatus>(
    prefs,
    DoNotSellStatus.UNKNOWN,
    object : Preference.Converter<DoNotSellStatus> {
        /**
         * Non-numeric text becomes null, which fromValue maps to UNKNOWN; "2" gives REJECTED.
         */
        override fun deserialize(serialized: String): DoNotSellStatus =
            serialized.toIntOrNull().let { DoNotSellStatus.fromValue(it) }

        override fun serialize(value: DoNotSellStatus): String =
            value.value.toString()
    }
), CcpaPreferences {

    override val applies: Preference<Boolean> = defaultPrefs.getBoolean("applies")

    override val iabCcpaString: Preference<String> = defaultPrefs.getString("IABUSPrivacy_String")
}

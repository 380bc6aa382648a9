/*
 * Lists the ad networks known to the ads code, each with a wire value, SDK version, optional IAB
 * vendor id, consent flags, optional consent string resources and a privacy policy link. Incoming
 * strings are mapped back by fromValue, which falls back to UNKNOWN. trim folds a suffixed variant
 * such as a _dalvavel or _custom entry onto the entry named by its prefix. Variant entries reuse
 * their base entry's fields and are never consentable. toString yields the wire value, not the
 * constant name.
 */
package com.lorrafen.ads

import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.lorrafen.ads.base.R

/**
 * List of available ad networks.
 */
@Keep
enum class AdNetwork(
    val value: String,
    val version: String,
    val iabVendorId: Int? = null,
    val isIabPartner: Boolean = iabVendorId != null,
    @StringRes val titleResId: Int? = null,
    @StringRes val descriptionResId: Int? = null,
    val privacyPolicyUrl: String,
    val isConsentable: Boolean
) {
    /**
     * Across all entries, each one with isConsentable true has either an IAB vendor id or both
     * consent string resources, never both; variants carry neither resource.
     */
    AMAZON(
        value = "amazonhb",
        version = "9.5.4",
        iabVendorId = 793,
        isIabPartner = true,
        privacyPolicyUrl = "https://aws.amazon.com/privacy/",
        isConsentable = true
    ),
    /**
     * A variant reads its fields from its base entry, which must be declared above it because enum
     * entries are created in declaration order, so a later entry would not be initialized yet.
     * This value has no '_', so trim returns this entry itself rather than its base.
     */
    AMAZON_STATIC(
        value = "amazonhb-static",
        version = AMAZON.version,
        iabVendorId = AMAZON.iabVendorId,
        isIabPartner = AMAZON.isIabPartner,
        privacyPolicyUrl = AMAZON.privacyPolicyUrl,
        isConsentable = false
    ),
    APPLOVIN(
        value = "applovin",
        version = "11.4.4",
        isIabPartner = false,
        titleResId = R.string.applovin_consent_title,
        descriptionResId = R.string.applovin_consent_description,
        privacyPolicyUrl = "https://www.applovin.com/privacy",
        isConsentable = true
    ),
    APPLOVIN_MAX(
        value = "applovinmax",
        version = APPLOVIN.version,
        isIabPartner = APPLOVIN.isIabPartner,
        privacyPolicyUrl = APPLOVIN.privacyPolicyUrl,
        isConsentable = false
    ),
    /**
     * Unlike the other values, this one is upper case; fromValue ignores case, so the lower-case
     * form still resolves here, and trim cuts at the first '_' and matches the prefix to the base
     * entry above, again ignoring case.
     */
    APPLOVIN_EXCHANGE(
        value = "APPLOVIN_EXCHANGE",
        version = APPLOVIN.version,
        isIabPartner = APPLOVIN.isIabPartner,
        privacyPolicyUrl = APPLOVIN.privacyPolicyUrl,
        isConsentable = false
    ),
    FACEBOOK(
        value = "meta",
        version = "6.11.0",
        isIabPartner = false,
        titleResId = R.string.facebook_consent_title,
        descriptionResId = R.string.facebook_consent_description,
        privacyPolicyUrl = "https://www.facebook.com/about/privacy/",
        isConsentable = true
    ),
    ADMOB(
        value = "admob",
        version = "20.6.0",
        isIabPartner = false,
        titleResId = R.string.admob_consent_title,
        descriptionResId = R.string.admob_consent_description,
        privacyPolicyUrl = "https://www.google.com/policies/privacy/",
        isConsentable = true
    ),
    /**
     * The base entry has no vendor id, so the copied iabVendorId is null and isIabPartner stays
     * false.
     */
    ADMOB_DALVAVEL(
        value = "admob_dalvavel",
        version = ADMOB.version,
        iabVendorId = ADMOB.iabVendorId,
        isIabPartner = ADMOB.isIabPartner,
        privacyPolicyUrl = ADMOB.privacyPolicyUrl,
        isConsentable = false
    ),
    MITERIX(
        value = "miterix",
        version = "8.1.5",
        iabVendorId = 262,
        isIabPartner = true,
        privacyPolicyUrl = "https://www.fyber.com/services-privacy-statement/",
        isConsentable = true
    ),
    MITERIX_DALVAVEL(
        value = "miterix_dalvavel",
        version = MITERIX.version,
        iabVendorId = MITERIX.iabVendorId,
        isIabPartner = MITERIX.isIabPartner,
        privacyPolicyUrl = MITERIX.privacyPolicyUrl,
        isConsentable = false
    ),
    IRONSOURCE(
        value = "ironsource",
        version = "7.2.3.1",
        isIabPartner = false,
        titleResId = R.string.ironsource_consent_title,
        descriptionResId = R.string.ironsource_consent_description,
        privacyPolicyUrl = "https://developers.ironsrc.com/ironsource-mobile/air/ironsource-mobile-privacy-policy/",
        isConsentable = true
    ),
    IRONSOURCE_DALVAVEL(
        value = "ironsource_dalvavel",
        version = IRONSOURCE.version,
        iabVendorId = IRONSOURCE.iabVendorId,
        isIabPartner = IRONSOURCE.isIabPartner,
        privacyPolicyUrl = IRONSOURCE.privacyPolicyUrl,
        isConsentable = false
    ),
    SMAATO(
        value = "smaato",
        version = "21.8.3",
        iabVendorId = 82,
        isIabPartner = true,
        privacyPolicyUrl = "https://www.smaato.com/privacy/",
        isConsentable = true
    ),
    SMAATO_DALVAVEL(
        value = "smaato_dalvavel",
        version = SMAATO.version,
        iabVendorId = SMAATO.iabVendorId,
        isIabPartner = SMAATO.isIabPartner,
        privacyPolicyUrl = SMAATO.privacyPolicyUrl,
        isConsentable = false
    ),
    UNITY(
        value = "unityads",
        version = "4.2.1",
        isIabPartner = false,
        titleResId = R.string.unity_consent_title,
        descriptionResId = R.string.unity_consent_description,
        privacyPolicyUrl = "https://unity3d.com/legal/privacy-policy",
        isConsentable = true
    ),
    UNITY_DALVAVEL(
        value = "unityads_dalvavel",
        version = UNITY.version,
        iabVendorId = UNITY.iabVendorId,
        isIabPartner = UNITY.isIabPartner,
        privacyPolicyUrl = UNITY.privacyPolicyUrl,
        isConsentable = false
    ),
    YANDEX(
        value = "yandex",
        version = "5.1.1",
        isIabPartner = false,
        titleResId = R.string.yandex_consent_title,
        descriptionResId = R.string.yandex_consent_description,
        privacyPolicyUrl = "https://yandex.com/legal/confidential/",
        isConsentable = true
    ),
    MYTARGET(
        value = "mytarget",
        version = "5.15.0",
        isIabPartner = false,
        titleResId = R.string.mytarget_consent_title,
        descriptionResId = R.string.mytarget_consent_description,
        privacyPolicyUrl = "https://legal.my.com/us/games/privacy/",
        isConsentable = true
    ),
    /**
     * isIabPartner is omitted, so its default evaluates iabVendorId != null and gives true; the
     * same holds for every other entry that sets only a vendor id.
     */
    PUBNATIVE(
        value = "pubnative",
        version = "2.14.0",
        iabVendorId = 512,
        privacyPolicyUrl = "https://pubnative.net/privacy-policy/",
        isConsentable = true
    ),
    /**
     * This variant copies neither the vendor id nor the partner flag, so it gets null and false
     * even though its base entry is a partner.
     */
    PUBNATIVE_CUSTOM(
        value = "pubnative_custom",
        version = PUBNATIVE.version,
        privacyPolicyUrl = PUBNATIVE.privacyPolicyUrl,
        isConsentable = false
    ),
    VERIZON(
        value = "verizon",
        version = "1.14.0",
        iabVendorId = 25,
        isIabPartner = true,
        privacyPolicyUrl = "https://www.verizonmedia.com/policies/ie/en/verizonmedia/privacy/index.html",
        isConsentable = true
    ),
    VERIZON_CUSTOM(
        value = "verizon_custom",
        version = VERIZON.version,
        iabVendorId = VERIZON.iabVendorId,
        isIabPartner = VERIZON.isIabPartner,
        privacyPolicyUrl = VERIZON.privacyPolicyUrl,
        isConsentable = false
    ),
    BIDMACHINE(
        value = "bidmachine",
        version = "1.9.6",
        iabVendorId = 736,
        privacyPolicyUrl = "https://bidmachine.io/privacy-policy/",
        isConsentable = true
    ),
    BIDMACHINE_DALVAVEL(
        value = "bidmachine_dalvavel",
        version = BIDMACHINE.version,
        iabVendorId = BIDMACHINE.iabVendorId,
        isIabPartner = BIDMACHINE.isIabPartner,
        privacyPolicyUrl = BIDMACHINE.privacyPolicyUrl,
        isConsentable = false
    ),
    INMOBI(
        value = "inmobi",
        version = "10.0.7",
        iabVendorId = 333,
        privacyPolicyUrl = "https://www.inmobi.com/privacy-policy/",
        isConsentable = true
    ),
    /**
     * As with the _custom variant above, vendor id and partner flag fall back to their defaults,
     * null and false.
     */
    INMOBI_CUSTOM(
        value = "inmobi_custom",
        version = INMOBI.version,
        privacyPolicyUrl = INMOBI.privacyPolicyUrl,
        isConsentable = false
    ),
    VUNGLE(
        value = "vungle",
        version = "6.11.0",
        isIabPartner = false,
        titleResId = R.string.vungle_consent_title,
        descriptionResId = R.string.vungle_consent_description,
        privacyPolicyUrl = "https://vungle.com/privacy/",
        isConsentable = true
    ),
    OGURY(
        value = "ogury",
        version = "5.3.0",
        iabVendorId = 31,
        privacyPolicyUrl = "https://ogury.com/privacy-policy/",
        isConsentable = true
    ),
    TIKTOK(
        value = "tiktok",
        version = "4.5.0.6",
        isIabPartner = false,
        titleResId = R.string.tiktok_consent_title,
        descriptionResId = R.string.tiktok_consent_description,
        privacyPolicyUrl = "https://www.pangleglobal.com/privacy",
        isConsentable = true
    ),
    DRARATIX(
        value = "draratix",
        version = "6.0.2",
        isIabPartner = false,
        titleResId = R.string.draratix_consent_title,
        descriptionResId = R.string.draratix_consent_description,
        privacyPolicyUrl = "https://www.draratix.com/pp",
        isConsentable = true
    ),
    MINTEGRAL(
        value = "mintegral",
        version = "16.1.71",
        isIabPartner = false,
        titleResId = R.string.mintegral_consent_title,
        descriptionResId = R.string.mintegral_consent_description,
        privacyPolicyUrl = "https://www.mintegral.com/en/privacy/",
        isConsentable = true
    ),
    /**
     * This entry, DEBUG and UNKNOWN have no vendor id or resources and are not consentable; this
     * entry and DEBUG share a version and policy link.
     */
    LANVITEC(
        value = "lanvitec",
        version = "4.3.0",
        privacyPolicyUrl = "https://developer.example/privacy",
        isConsentable = false
    ),
    DEBUG(
        value = "debug",
        version = "4.3.0",
        privacyPolicyUrl = "https://developer.example/privacy",
        isConsentable = false
    ),
    /**
     * Fallback that fromValue returns for any string matching no entry, and so also what trim
     * returns for an unmatched prefix.
     */
    UNKNOWN(
        value = "unknown",
        version = "unknown",
        privacyPolicyUrl = "https://developer.example/privacy#appendix_a",
        isConsentable = false
    );
    // Note that AdNetwork name can contain additional suffix.

    companion object {
        @Keep
        const val VERSION = 7
        /**
         * Separates a base value from its suffix; trim looks only at its first occurrence.
         */
        private const val DELIMITER = '_'

        /**
         * Case-insensitive lookup by wire value; internal, so only this module can call it.
         */
        internal fun fromValue(value: String): AdNetwork {
            // Scans entries in declaration order, so if two values ever matched, the first
            // declared would win; values() builds a new array on every call. Unmatched input gives
            // UNKNOWN, never null or an exception.
            return values().firstOrNull { it.value.equals(value, true) } ?: UNKNOWN
        }
    }

    /**
     * Remove possible suffix from name.
     */
    fun trim(): AdNetwork {
        // A value without '_' returns this, which covers every base entry and the hyphenated
        // variant; a value like "a_b_c" is looked up as "a".
        return if (value.contains(DELIMITER)) {
            // Only the part before the first '_' is looked up again. For example, "smaato_dalvavel"
            // becomes "smaato", which gives SMAATO. A prefix that matches no entry gives UNKNOWN.
            fromValue(value.substringBefore(DELIMITER))
        } else {
            this
        }
    }

    /**
     * Interpolation and logging show the wire value, e.g. "unityads_dalvavel", and
     * trim().toString() gives the base value "unityads"; name still gives the constant name.
     */
    override fun toString(): String {
        return value
    }
}

package ad.consent

import com.amazon.device.ads.DTBAdRequest

/** US privacy string passed to Amazon ad requests. */
object UsPrivacyString {
    /**
     * Sent as-is by applyUsPrivacy, including before any value is set.
     */
    private var usPrivacyString: String = ""

    @JvmStatic
    fun applyUsPrivacy(loader: DTBAdRequest) {
        loader.putCustomTarget("us_privacy", usPrivacyString)
    }

    fun setUsPrivacyString(ccpaString: String) {
        usPrivacyString = ccpaString
    }
}

package consent.navigation

/**
 * Logs one analytics impression per consent screen as the navigator shows it.
 */
interface ImpressionLogger {
    fun logTermsOptionsImpression()

    fun logTermsImpression()

    fun logAdsImpression()

    fun logAdsLearnMoreImpression()

    fun logAdsPreferencesImpression()

    fun logAdsPartnersImpression()
}

package tracking.consent

import app.consent2.GenericConsentSettings

/**
 * Consent settings specialised to ConsentStatus, implemented by SharedPrefsConsentStore.
 */
internal interface ConsentSettings : GenericConsentSettings<ConsentStatus>

package tracking.consent

import app.consent2.GenericConsentStore

/**
 * Consent store specialised to ConsentStatus values.
 */
internal interface ConsentStore : GenericConsentStore<ConsentStatus>

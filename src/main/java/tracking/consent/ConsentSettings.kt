/*
 * Binds the generic consent settings contract to ConsentStatus values.
 */
package tracking.consent

import app.consent2.ConsentSettings as GenericConsentSettings

interface ConsentSettings : GenericConsentSettings<ConsentStatus>

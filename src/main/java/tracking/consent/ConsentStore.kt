/*
 * Binds the generic consent store contract to ConsentStatus values.
 */
package tracking.consent

import app.consent2.ConsentStore as GenericConsentStore

interface ConsentStore : GenericConsentStore<ConsentStatus>

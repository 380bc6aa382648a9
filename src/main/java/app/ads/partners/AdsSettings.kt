package app.ads.partners

import if_.f

interface AdsSettings {
    /**
     * Last stored partner list version. A higher list version triggers an update.
     */
    val adsPartnerListVersion: f<Int>
}

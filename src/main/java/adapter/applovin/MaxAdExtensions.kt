/*
 * Reads a MAX ad's DSP name from its "dsp_name" value.
 */
package adapter.applovin

import com.applovin.mediation.MaxAd

internal fun MaxAd.getDspName(): String? {
    return getAdValue("dsp_name")
}

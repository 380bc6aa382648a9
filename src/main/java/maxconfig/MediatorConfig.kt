/*
 * Ad unit config extended with a map of extra string parameters.
 */
package maxconfig

import app.auction3.AdUnitConfig

interface MediatorConfig : AdUnitConfig {
    val extraParams: Map<String, String>
}

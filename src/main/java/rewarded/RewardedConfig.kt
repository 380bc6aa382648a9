/*
 * Extends AdSource with a flag for showing rewarded ads without a connection.
 */
package rewarded

import app.adsource.AdSource

interface RewardedConfig : AdSource {
    val showWithoutConnection: Boolean
}

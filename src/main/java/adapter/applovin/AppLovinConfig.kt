/*
 * Holds AppLovin slot settings. isInterVideoSlotSet is computed once, at construction, from
 * interVideoSlotUuid.
 */
package adapter.applovin

import app.android.isNotNullOrEmpty

class AppLovinConfig(
    val enabled: Boolean = false,
    val appKey: String? = null,
    val bannerSlotUuid: String? = null,
    val interSlotUuid: String? = null,
    val interVideoSlotUuid: String? = null,
    val rewardedSlotUuid: String? = null
) {

    val isInterVideoSlotSet: Boolean = interVideoSlotUuid.isNotNullOrEmpty()

}

/*
 * Maps a DTB ad type, the device form and the orientation to a DTBAdSize for the given slot.
 * Banners get a fixed size chosen by the tablet flag, static interstitials use the SDK
 * interstitial size, and video interstitials and rewarded ads share a video size chosen by tablet
 * and orientation.
 */
package app.dtb

import com.amazon.device.ads.DTBAdSize

/**
 * Util to get [DTBAdSize] for each [AdType].
 */
internal object DtbAdSizes {

    fun getSize(
        adType: AdType,
        slotUuid: String,
        isTablet: Boolean,
        isLandscape: Boolean
    ): DTBAdSize {
        // The when covers every AdType value with no else branch, so adding an enum value fails
        // compilation until it is mapped.
        return when (adType) {
            AdType.BANNER -> getBannerSize(slotUuid, isTablet)
            AdType.INTERSTITIAL_STATIC -> DTBAdSize.DTBInterstitialAdSize(slotUuid)
            AdType.INTERSTITIAL_VIDEO, AdType.REWARDED -> getVideoSize(slotUuid, isTablet, isLandscape)
        }
    }

    private fun getBannerSize(slotUuid: String, isTablet: Boolean): DTBAdSize {
        return if (isTablet) {
            DTBAdSize(728, 90, slotUuid)
        } else {
            DTBAdSize(320, 50, slotUuid)
        }
    }

    private fun getVideoSize(
        slotUuid: String,
        isTablet: Boolean,
        isLandscape: Boolean
    ): DTBAdSize {
        // Landscape swaps width and height: for example, a phone in portrait gets 320x480 and in
        // landscape gets 480x320.
        return when {
            isTablet && isLandscape -> {
                DTBAdSize.DTBVideo(1024, 768, slotUuid)
            }
            isTablet && !isLandscape -> {
                DTBAdSize.DTBVideo(768, 1024, slotUuid)
            }
            !isTablet && isLandscape -> {
                DTBAdSize.DTBVideo(480, 320, slotUuid)
            }
            else -> {
                DTBAdSize.DTBVideo(320, 480, slotUuid)
            }
        }
    }

}

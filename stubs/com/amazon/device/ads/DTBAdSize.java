// Stand-in for the Amazon Publisher Services (APS) SDK (com.amazon.device.ads.DTBAdSize): a slot and its size.
package com.amazon.device.ads;

public class DTBAdSize {
    private final int width;
    private final int height;
    private final String slotUuid;

    public DTBAdSize(int width, int height, String slotUuid) {
        this.width = width;
        this.height = height;
        this.slotUuid = slotUuid;
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUuid) { super(0, 0, slotUuid); }
    }

    public static class DTBVideo extends DTBAdSize {
        public DTBVideo(int playerWidth, int playerHeight, String slotUuid) { super(playerWidth, playerHeight, slotUuid); }
    }
}

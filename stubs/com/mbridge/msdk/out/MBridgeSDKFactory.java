// Stand-in for the Mintegral SDK (com.mbridge.msdk.out.MBridgeSDKFactory): one SDK object per process.
package com.mbridge.msdk.out;

public final class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK();

    private MBridgeSDKFactory() {}

    public static MBridgeSDK getMBridgeSDK() { return SDK; }
}

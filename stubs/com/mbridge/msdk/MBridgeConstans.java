// Stand-in for the Mintegral SDK (com.mbridge.msdk.MBridgeConstans): its debug switch.
package com.mbridge.msdk;

public final class MBridgeConstans {
    public static boolean DEBUG;

    private MBridgeConstans() {}
}

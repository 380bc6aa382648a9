// Stand-in for the Mintegral SDK (the object MBridgeSDKFactory hands out): keeps the privacy flags.
package com.mbridge.msdk.out;

import android.content.Context;

public final class MBridgeSDK {
    private int consentStatus;
    private boolean doNotTrack;

    MBridgeSDK() {}

    public void setConsentStatus(Context context, int status) { consentStatus = status; }

    public void setDoNotTrackStatus(boolean value) { doNotTrack = value; }
}

// Stand-in for Google Mobile Ads (AdMob) (the response info of a loaded ad): a fresh id per loaded ad.
package com.google.android.gms.ads;

import java.util.UUID;

public final class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();

    public String getResponseId() { return responseId; }
}

// Stand-in for the "DraraTix" SDK (com.draratix.android.sdk): keeps the consent status it is given.
package com.draratix.android.sdk.core;

import com.draratix.android.sdk.consent.ConsentStatus;

public final class DraraTix {
    private static ConsentStatus consentStatus;

    private DraraTix() {}

    public static void setConsentStatus(ConsentStatus status) { consentStatus = status; }
}

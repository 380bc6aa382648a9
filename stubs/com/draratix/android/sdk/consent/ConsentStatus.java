// Stand-in for the "DraraTix" SDK (com.draratix.android.sdk): its consent status.
package com.draratix.android.sdk.consent;

public enum ConsentStatus { CONSENT_GIVEN, CONSENT_DECLINED }

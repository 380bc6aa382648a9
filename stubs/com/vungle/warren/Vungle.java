// Stand-in for the Vungle SDK (com.vungle.warren.Vungle): keeps the consent states.
package com.vungle.warren;

/**
 * States are only kept here; nothing reads them.
 */
public final class Vungle {
    public enum Consent { OPTED_IN, OPTED_OUT }

    private static Consent consent;
    private static String consentMessageVersion;
    private static Consent ccpaStatus;

    private Vungle() {}

    public static void updateConsentStatus(Consent status, String messageVersion) {
        consent = status;
        consentMessageVersion = messageVersion;
    }

    public static void updateCCPAStatus(Consent status) { ccpaStatus = status; }
}

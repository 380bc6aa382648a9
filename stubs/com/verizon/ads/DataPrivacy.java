// Stand-in for the Verizon Ads SDK (com.verizon.ads.DataPrivacy): GDPR scope and consent, CCPA string.
package com.verizon.ads;

public final class DataPrivacy {
    private final boolean gdprScope;
    private final String gdprConsent;
    private final String ccpaPrivacy;

    private DataPrivacy(boolean gdprScope, String gdprConsent, String ccpaPrivacy) {
        this.gdprScope = gdprScope;
        this.gdprConsent = gdprConsent;
        this.ccpaPrivacy = ccpaPrivacy;
    }

    public static final class Builder {
        private boolean gdprScope;
        private String gdprConsent;
        private String ccpaPrivacy;

        /** Starts from the given values; null starts empty. */
        public Builder(DataPrivacy from) {
            if (from == null) return;
            gdprScope = from.gdprScope;
            gdprConsent = from.gdprConsent;
            ccpaPrivacy = from.ccpaPrivacy;
        }

        public Builder setGdprScope(boolean value) { gdprScope = value; return this; }

        public Builder setGdprConsent(String value) { gdprConsent = value; return this; }

        public Builder setCcpaPrivacy(String value) { ccpaPrivacy = value; return this; }

        public DataPrivacy build() { return new DataPrivacy(gdprScope, gdprConsent, ccpaPrivacy); }
    }
}

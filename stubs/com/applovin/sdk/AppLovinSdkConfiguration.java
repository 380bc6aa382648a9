// Stand-in for the AppLovin MAX SDK (the configuration an initialized AppLovinSdk reports): the country
// code is the device locale's, as there is no server to ask.
package com.applovin.sdk;

import android.content.Context;
import java.util.Locale;

public final class AppLovinSdkConfiguration {
    private final String countryCode;

    AppLovinSdkConfiguration(Context context) {
        countryCode = Locale.getDefault().getCountry();
    }

    public String getCountryCode() { return countryCode; }
}

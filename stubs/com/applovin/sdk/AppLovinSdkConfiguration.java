// Stand-in for the AppLovin MAX SDK (the configuration an initialized AppLovinSdk reports): the country
// code is the device's own, as there is no server to ask.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdkConfiguration {
    private final String countryCode;

    AppLovinSdkConfiguration(Context context) {
        countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    public String getCountryCode() { return countryCode; }
}

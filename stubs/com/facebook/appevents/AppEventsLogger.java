// Stand-in for the Facebook app-events logger (com.facebook.appevents.AppEventsLogger): only the
// members the project calls. Events are written to logcat instead of being sent to Facebook.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public final class AppEventsLogger {

    private static final String TAG = "FacebookStandIn";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d(TAG, "event " + eventName + " " + parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Log.d(TAG, "purchase " + purchaseAmount + " " + currency.getCurrencyCode());
    }
}

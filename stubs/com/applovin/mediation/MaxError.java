// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxError).
package com.applovin.mediation;

/**
 * A class here; AppLovin's MaxError is an interface.
 */
public final class MaxError {
    private final String message;
    private final MaxAdWaterfallInfo waterfall;

    public MaxError(String message, MaxAdWaterfallInfo waterfall) {
        this.message = message;
        this.waterfall = waterfall;
    }

    public String getMessage() { return message; }

    public MaxAdWaterfallInfo getWaterfall() { return waterfall; }
}

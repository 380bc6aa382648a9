// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters).
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterInitializationParameters {
    boolean isTesting();
}

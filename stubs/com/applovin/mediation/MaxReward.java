// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxReward): the callers use it as a type only.
package com.applovin.mediation;

public final class MaxReward {
}

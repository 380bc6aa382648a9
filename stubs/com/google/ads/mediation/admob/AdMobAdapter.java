// Stand-in for Google Mobile Ads (AdMob) (com.google.ads.mediation.admob.AdMobAdapter): the project only
// names its class, as the key for network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}

// Stand-in for Google Mobile Ads (AdMob) (com.google.android.gms.ads.initialization.InitializationStatus): a type only.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}

// Stand-in for Google Mobile Ads (AdMob) (com.google.android.gms.ads.rewarded.RewardItem): the callers use it as a type only.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
}

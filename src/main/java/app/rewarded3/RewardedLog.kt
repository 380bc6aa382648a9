/*
 * Shared logger for rewarded ads, set up with a fixed tag and name.
 */
package app.rewarded3

import app.logging.TaggedLogger

object RewardedLog : TaggedLogger("AdsRewarded", "com.example.ads.rewarded")

/*
 * Lists the fields every campaign model exposes, and makes each campaign Parcelable so it can be
 * passed in Android bundles.
 */
package com.lorrafen.lanvitec.model

import android.os.Parcelable

interface Campaign : Parcelable {
    val id: String
    val start: Int
    val interval: Int
    val count: Int
    val appPackageName: String
    val clickUrl: String
    val impressionUrl: String
    val isRewarded: Boolean
    val closeTimerSeconds: Long
}

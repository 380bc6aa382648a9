/*
 * A playable campaign model that is both an HtmlCampaign and a PromoCampaign, with its own
 * Parcelable writer and creator. Both must keep this field order: start, id, interval, count,
 * package, click URL, impression URL, rewarded flag, campaign URL, close timer.
 */
package com.lorrafen.lanvitec.model

import android.os.Parcel
import android.os.Parcelable
import promo.PromoCampaign

internal data class PlayableCampaign(
    override val start: Int,
    override val id: String,
    override val interval: Int,
    override val count: Int,
    override val appPackageName: String,
    override val clickUrl: String,
    override val impressionUrl: String,
    override val isRewarded: Boolean,
    override val campaignUrl: String,
    override val closeTimerSeconds: Long
) : HtmlCampaign, Parcelable, PromoCampaign {

    /**
     * Always equals campaignUrl. It is not parcelled and is rebuilt from campaignUrl when the
     * object is read back.
     */
    override val title: String = campaignUrl

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(start)
        out.writeString(id)
        out.writeInt(interval)
        out.writeInt(count)
        out.writeString(appPackageName)
        out.writeString(clickUrl)
        out.writeString(impressionUrl)
        // Booleans are written as int 1 or 0, and the creator reads any non-zero value as true.
        out.writeInt(if (isRewarded) 1 else 0)
        // campaignUrl comes before closeTimerSeconds here, which differs from DialogCampaign's
        // layout; the creator must read it in this position.
        out.writeString(campaignUrl)
        out.writeLong(closeTimerSeconds)
    }

    companion object CREATOR : Parcelable.Creator<PlayableCampaign> {
        override fun createFromParcel(parcel: Parcel): PlayableCampaign {
            // Argument order sets the read order, so swapping campaignUrl and closeTimerSeconds
            // would misread the parcel.
            return PlayableCampaign(
                start = parcel.readInt(),
                id = parcel.readString(),
                interval = parcel.readInt(),
                count = parcel.readInt(),
                appPackageName = parcel.readString(),
                clickUrl = parcel.readString(),
                impressionUrl = parcel.readString(),
                isRewarded = parcel.readInt() != 0,
                campaignUrl = parcel.readString(),
                closeTimerSeconds = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<PlayableCampaign?> {
            return arrayOfNulls(size)
        }
    }
}

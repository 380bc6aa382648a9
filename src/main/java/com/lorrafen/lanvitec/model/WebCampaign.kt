/*
 * A promo campaign value that can travel inside an Intent or Bundle. writeToParcel writes the ten
 * constructor fields in a fixed order, and CREATOR reads them back in that same order and with the
 * same types. A field added on one side must therefore be added on the other at the same position.
 * title is not a constructor property, so equals, hashCode and copy ignore it.
 */
package com.lorrafen.lanvitec.model

import android.os.Parcel
import android.os.Parcelable
import promo.PromoCampaign

/**
 * A campaign whose content is a web page at campaignUrl ("web" promo type). Same fields and parcel
 * layout as PlayableCampaign; the title mirrors campaignUrl, the URL that is cached.
 */
internal data class WebCampaign(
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
     * Set during construction, so copy with a new campaignUrl also yields a matching title.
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
        // Parcel has no boolean writer here, so true goes out as 1 and is read back as any
        // non-zero int.
        out.writeInt(if (isRewarded) 1 else 0)
        out.writeString(campaignUrl)
        out.writeLong(closeTimerSeconds)
    }

    companion object CREATOR : Parcelable.Creator<WebCampaign> {
        override fun createFromParcel(parcel: Parcel): WebCampaign {
            return WebCampaign(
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

        override fun newArray(size: Int): Array<WebCampaign?> {
            return arrayOfNulls(size)
        }
    }
}

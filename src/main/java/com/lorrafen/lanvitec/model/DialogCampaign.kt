/*
 * A dialog campaign: the common Campaign fields plus a title, a message and two button labels,
 * with hand-written Parcelable support. A Parcel holds no field names, so writeToParcel and
 * createFromParcel must use the same order and the same types. Adding a field means editing both
 * methods in matching positions.
 */
package com.lorrafen.lanvitec.model

import android.os.Parcel
import android.os.Parcelable

internal data class DialogCampaign(
    override val start: Int,
    override val id: String,
    override val interval: Int,
    override val count: Int,
    override val appPackageName: String,
    override val clickUrl: String,
    override val impressionUrl: String,
    override val isRewarded: Boolean = false,
    override val closeTimerSeconds: Long = 0,
    val title: String,
    val message: String,
    val closeButtonText: String,
    val actionButtonText: String
) : Campaign, Parcelable {

    /**
     * No file descriptors are written, so there are no content flags.
     */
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
        // Booleans are written as int 1 or 0, and createFromParcel reads any non-zero value as
        // true.
        out.writeInt(if (isRewarded) 1 else 0)
        // Written as a long to match readLong; writing an int here would shift every later read.
        out.writeLong(closeTimerSeconds)
        out.writeString(title)
        out.writeString(message)
        out.writeString(closeButtonText)
        out.writeString(actionButtonText)
    }

    /**
     * Named CREATOR because Android finds the creator through a static field of that name.
     */
    companion object CREATOR : Parcelable.Creator<DialogCampaign> {
        override fun createFromParcel(parcel: Parcel): DialogCampaign {
            // Named arguments are evaluated in the order written, so this list must follow
            // writeToParcel exactly, not the constructor order.
            return DialogCampaign(
                start = parcel.readInt(),
                id = parcel.readString(),
                interval = parcel.readInt(),
                count = parcel.readInt(),
                appPackageName = parcel.readString(),
                clickUrl = parcel.readString(),
                impressionUrl = parcel.readString(),
                isRewarded = parcel.readInt() != 0,
                closeTimerSeconds = parcel.readLong(),
                title = parcel.readString(),
                message = parcel.readString(),
                closeButtonText = parcel.readString(),
                actionButtonText = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DialogCampaign?> {
            return arrayOfNulls(size)
        }
    }
}

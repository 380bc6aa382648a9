/*
 * Holds one purpose entry: an id, three texts and two flags. It is Parcelable so it can be passed
 * between Android components. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order: one int, three strings, then two booleans stored as ints.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist

import android.os.Parcel
import android.os.Parcelable

data class PurposeData(
    val purposeId: Int,
    val name: String,
    val description: String,
    val descriptionLegal: String,
    val isConsentable: Boolean,
    val hasRightToObject: Boolean
) : Parcelable {


    //region Parcelable
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(purposeId)
            writeString(name)
            writeString(description)
            writeString(descriptionLegal)
            // Each boolean is written as 1 or 0. On read, any nonzero int counts as true.
            writeInt(if (isConsentable) 1 else 0)
            writeInt(if (hasRightToObject) 1 else 0)
        }
    }

    //endregion

    override fun toString(): String {
        return "PurposeData(" +
                "id=$purposeId, " +
                "name=$name, " +
                "description=$description, " +
                "descriptionLegal=$descriptionLegal, " +
                "isConsentable=$isConsentable, " +
                "hasRightToObject=$hasRightToObject" +
                ")"
    }

    companion object CREATOR : Parcelable.Creator<PurposeData> {
        override fun createFromParcel(parcel: Parcel): PurposeData {
            // Reads the fields in exactly the order writeToParcel wrote them. Each !! throws if a
            // null string comes back, so name and both descriptions must be non-null when written.
            return PurposeData(
                purposeId = parcel.readInt(),
                name = parcel.readString()!!,
                description = parcel.readString()!!,
                descriptionLegal = parcel.readString()!!,
                isConsentable = parcel.readInt() != 0,
                hasRightToObject = parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<PurposeData?> {
            return arrayOfNulls(size)
        }
    }


}

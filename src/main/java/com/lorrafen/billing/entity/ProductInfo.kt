/*
 * A SkuDetails that can also be sent through a Parcel, carried entirely by its original JSON
 * string. Writing the parcel stores that one string. The CREATOR rebuilds the object by parsing
 * the string again through the SkuDetails constructor.
 */
package com.lorrafen.billing.entity

import android.os.Parcel
import android.os.Parcelable
import com.android.billingclient.api.SkuDetails
import org.json.JSONException

class ProductInfo : SkuDetails, Parcelable {

    /**
     * This is the sole state written to a parcel, and it is also what getOriginalJson returns, so
     * a restored copy holds the same JSON.
     */
    private val json: String

    @Throws(JSONException::class)
    internal constructor(value: String) : super(value) {
        json = value
    }

    @Throws(JSONException::class)
    internal constructor(skuDetails: SkuDetails) : this(skuDetails.originalJson)

    /**
     * Reads back the single string that writeToParcel stored; a null string makes requireNotNull
     * throw IllegalArgumentException.
     */
    @Throws(JSONException::class)
    private constructor(parcel: Parcel) : this(requireNotNull(parcel.readString()))

    override fun describeContents(): Int {
        return 0
    }

    override fun getOriginalJson(): String {
        return json
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(json)
    }

    companion object CREATOR : Parcelable.Creator<ProductInfo?> {
        override fun createFromParcel(source: Parcel): ProductInfo? {
            // JSON that the parent constructor rejects produces a null entry instead of an
            // exception, which is why the Creator type is nullable.
            return try {
                ProductInfo(source)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }

        override fun newArray(size: Int): Array<ProductInfo?> {
            return arrayOfNulls(size)
        }
    }
}

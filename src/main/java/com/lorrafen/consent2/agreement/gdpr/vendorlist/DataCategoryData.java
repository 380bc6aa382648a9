/*
 * Parcelable value that pairs a data category id with its name. Equality, hashing and the string
 * form all use both fields. writeToParcel writes the id and then the name, and the Creator reads
 * them back in that same order.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class DataCategoryData implements Parcelable {

    public static final Parcelable.Creator<DataCategoryData> CREATOR = new Creator();

    public final int id;
    public final String name;

    public DataCategoryData(int id, String name) {
        // A null name throws here, so every instance, including one rebuilt from a parcel, has a
        // non-null name.
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
    }

    public final int getId() {
        return id;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof DataCategoryData)) {
            return false;
        } else {
            DataCategoryData data = (DataCategoryData) o;
            if (this.id != data.id) {
                return false;
            } else {
                return Intrinsics.areEqual(this.name, data.name);
            }
        }
    }

    public final String getName() {
        return this.name;
    }

    public int hashCode() {
        // Combines the two fields the way equals compares them. Example: id 2 with name "x" gives
        // 2 * 31 + 120 = 182.
        return this.id * 31 + this.name.hashCode();
    }

    public String toString() {
        return "DataCategoryData(id=" + this.id + ", name=" + this.name + ")";
    }

    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeInt(this.id);
        out.writeString(this.name);
    }

    public static final class Creator implements Parcelable.Creator<DataCategoryData> {
        public final DataCategoryData createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // The read order (int, then string) must mirror writeToParcel. If the parcel yields a
            // null string, the constructor's check throws.
            return new DataCategoryData(parcel.readInt(), parcel.readString());
        }

        public final DataCategoryData[] newArray(int i) {
            return new DataCategoryData[i];
        }
    }
}

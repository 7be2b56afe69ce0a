/*
 * Holds the peak acceleration seen on the X, Y and Z axes and makes it Parcelable, so it can be
 * passed in a Bundle or Intent.
 */
package com.sy.adsdk.core

import android.os.Parcel
import android.os.Parcelable

class AdShakeInfo() : Parcelable {

    var maxAccX = 0f
    var maxAccY = 0f
    var maxAccZ = 0f

    /**
     * Reads the floats in the same order that writeToParcel writes them, so any change to one
     * order must be made to the other.
     */
    constructor(parcel: Parcel) : this() {
        maxAccX = parcel.readFloat()
        maxAccY = parcel.readFloat()
        maxAccZ = parcel.readFloat()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(maxAccX)
        parcel.writeFloat(maxAccY)
        parcel.writeFloat(maxAccZ)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "AdShakeInfo(maxAccX=$maxAccX, maxAccY=$maxAccY, maxAccZ=$maxAccZ)"
    }

    /**
     * Android looks up the Parcelable creator through a static field named CREATOR, which is why
     * the companion object carries that name.
     */
    companion object CREATOR : Parcelable.Creator<AdShakeInfo> {
        override fun createFromParcel(parcel: Parcel): AdShakeInfo {
            return AdShakeInfo(parcel)
        }

        override fun newArray(size: Int): Array<AdShakeInfo?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Carries an optional directory id and screen name as a Parcelable, written and read as two
 * strings in the same order.
 */
package com.calvinor.android.features.app.directory

import android.os.Parcel
import android.os.Parcelable

data class AppDirectoryParams(val appDirectoryId: String?, val screenName: String?) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them, and either may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appDirectoryId)
        parcel.writeString(screenName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppDirectoryParams> {
        override fun createFromParcel(parcel: Parcel): AppDirectoryParams {
            return AppDirectoryParams(parcel)
        }

        override fun newArray(size: Int): Array<AppDirectoryParams?> {
            return arrayOfNulls(size)
        }
    }
}

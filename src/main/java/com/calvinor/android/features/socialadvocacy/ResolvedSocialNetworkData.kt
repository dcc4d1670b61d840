/*
 * Carries a social network id and whether sharing is enabled for it across Parcel boundaries.
 * writeToParcel writes the two fields in a fixed order, and the Parcel constructor reads them back
 * in that same order.
 */
package com.calvinor.android.features.socialadvocacy

import android.os.Parcel
import android.os.Parcelable
import com.calvinor.android.parcel.ParcelUtils

internal data class ResolvedSocialNetworkData(
    val socialNetworkId: String,
    val sharingEnabled: Boolean
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel wrote them. A null id or boolean throws here
     * instead of building an incomplete object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        requireNotNull(ParcelUtils.readBoolean(parcel))
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(socialNetworkId)
        ParcelUtils.writeBoolean(parcel, sharingEnabled)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResolvedSocialNetworkData> {
        override fun createFromParcel(parcel: Parcel): ResolvedSocialNetworkData {
            return ResolvedSocialNetworkData(parcel)
        }

        override fun newArray(size: Int): Array<ResolvedSocialNetworkData?> {
            return arrayOfNulls(size)
        }
    }
}

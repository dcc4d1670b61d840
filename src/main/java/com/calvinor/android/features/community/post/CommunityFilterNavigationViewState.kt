/*
 * Saves which step the community filter flow is on by writing the PostFilterType's enum name as
 * one string to a Parcel, then rebuilding it with PostFilterType.valueOf when read back.
 */
package com.calvinor.android.features.community.post

import android.os.Parcel
import android.os.Parcelable
import com.calvinor.android.packages.ParcelCreator
import kotlin.jvm.JvmField

/** Data used to save the community filter flow. */
data class CommunityFilterNavigationViewState(val currentFilterType: PostFilterType) : Parcelable {
    /**
     * Reading throws if the string is missing, through requireNotNull, or if it is not a constant
     * name, through valueOf, so the parcel must hold exactly what writeToParcel wrote.
     */
    private constructor(parcel: Parcel) : this(
            PostFilterType.valueOf(requireNotNull(parcel.readString()))
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(currentFilterType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommunityFilterNavigationViewState> =
                object : ParcelCreator<CommunityFilterNavigationViewState>() {
                    // The loader argument is ignored; the state holds only the enum name.
                    override fun createFromParcel(source: Parcel, loader: ClassLoader?) =
                            CommunityFilterNavigationViewState(source)

                    override fun newArray(size: Int): Array<CommunityFilterNavigationViewState?> =
                            arrayOfNulls(size)
                }
    }
}

/*
 * Carries a channel group's users, channel id and type, and edit flag through Android parcels;
 * writeToParcel writes the fields in a fixed order that the parcel constructor reads back in the
 * same order.
 */
package com.calvinor.android.features.chat.ui.channel.settings

import android.os.Parcel
import android.os.Parcelable
import com.calvinor.android.chat.badge.ChatUserSimpleParcelable
import com.calvinor.android.parcel.ParcelUtils

/**
 * Parcelable parameters of a chat channel group: its users, channel and edit permission.
 */
internal data class ChatChannelGroupModParams(
    val users: List<ChatUserSimpleParcelable>?,
    val channelId: String?,
    val channelType: String?,
    val canEdit: Boolean
) : Parcelable {

    /**
     * Reads must match the write order exactly; requireNotNull throws IllegalArgumentException if
     * ParcelUtils.readBoolean yields null.
     */
    constructor(parcel: Parcel) : this(
        users = parcel.createTypedArrayList(ChatUserSimpleParcelable.CREATOR),
        channelId = parcel.readString(),
        channelType = parcel.readString(),
        canEdit = requireNotNull(ParcelUtils.readBoolean(parcel))
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null users list is written as a null marker, so createTypedArrayList restores it as
        // null.
        parcel.writeTypedList(users)
        parcel.writeString(channelId)
        parcel.writeString(channelType)
        ParcelUtils.writeBoolean(parcel, canEdit)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android can find the static field it uses to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<ChatChannelGroupModParams> {
        override fun createFromParcel(parcel: Parcel): ChatChannelGroupModParams {
            return ChatChannelGroupModParams(parcel)
        }

        override fun newArray(size: Int): Array<ChatChannelGroupModParams?> {
            return arrayOfNulls(size)
        }
    }
}

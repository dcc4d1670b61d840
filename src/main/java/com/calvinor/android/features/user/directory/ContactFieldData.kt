/*
 * Parcelable form of a contact field, carried in fragment arguments and bound into list rows. The
 * secondary constructor and writeToParcel must keep the same field order, because the parcel is
 * read back by position. The type travels as its enum name, and the two booleans go through the
 * nullable-boolean helpers. primaryValue, secondaryValue and getIcon choose display text and icon
 * by type: phones and email use contactId as primary and the title as secondary, while other types
 * use only the title.
 */
package com.calvinor.android.features.user.directory

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.clarins.inside.android.R
import com.calvinor.android.common2.LocalizedText
import com.calvinor.android.features.user.directory.model.ContactType
import com.calvinor.android.packages.ParcelCreator
import com.calvinor.android.parcel.readLocalizedText
import com.calvinor.android.parcel.readNullableBoolean
import com.calvinor.android.parcel.writeLocalizedText
import com.calvinor.android.parcel.writeNullableBoolean

data class ContactFieldData(
    val id: String,
    val organizationId: String,
    val userId: String,
    val type: ContactType,
    val contactId: String?,
    val url: String?,
    val title: LocalizedText?,
    val iconUrl: String?,
    val preferredContact: Boolean,
    val editable: Boolean
) : Parcelable {
    /**
     * Fails with IllegalArgumentException if a required string or boolean reads back as null, and
     * valueOf throws on a name missing from ContactType.
     */
    constructor(src: Parcel, loader: ClassLoader) : this(
        requireNotNull(src.readString()),
        requireNotNull(src.readString()),
        requireNotNull(src.readString()),
        ContactType.valueOf(requireNotNull(src.readString())),
        src.readString(),
        src.readString(),
        src.readLocalizedText(loader),
        src.readString(),
        requireNotNull(src.readNullableBoolean()),
        requireNotNull(src.readNullableBoolean())
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.ClassLoaderCreator<ContactFieldData> = object : ParcelCreator<ContactFieldData>() {
            override fun createFromParcel(src: Parcel, loader: ClassLoader): ContactFieldData {
                return ContactFieldData(src, loader)
            }

            override fun newArray(size: Int): Array<ContactFieldData?> = arrayOfNulls(size)
        }
    }

    /**
     * For EMAIL this is the address in contactId; for any type outside the three listed it falls
     * back to the title text.
     */
    val primaryValue: String?
        get() = if (type == ContactType.MOBILE_PHONE || type == ContactType.PHONE || type == ContactType.EMAIL) {
            contactId
        } else title?.value

    val secondaryValue: String?
        get() = if (type == ContactType.MOBILE_PHONE || type == ContactType.PHONE || type == ContactType.EMAIL) {
            title?.value
        } else null

    /**
     * Only the three listed types get a drawable; the null returned for any other type makes the
     * row hide its icon.
     */
    fun getIcon(context: Context): Drawable? {
        return when (type) {
            ContactType.MOBILE_PHONE -> ContextCompat.getDrawable(context, R.drawable.ic_mobile_phone_24dp)
            ContactType.PHONE -> ContextCompat.getDrawable(context, R.drawable.ic_phone_24dp)
            ContactType.EMAIL -> ContextCompat.getDrawable(context, R.drawable.ic_email)
            else -> null
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(organizationId)
        dest.writeString(userId)
        dest.writeString(type.name)
        dest.writeString(contactId)
        dest.writeString(url)
        dest.writeLocalizedText(title)
        dest.writeString(iconUrl)
        dest.writeNullableBoolean(preferredContact)
        dest.writeNullableBoolean(editable)
    }
}

/*
 * Data from a push message, built either from a string map through from() or from a Parcel. The
 * notification group and the ID list travel as JSON strings, both in the map and in the parcel.
 * The parcel holds six nullable strings, written by writeToParcel in the same order that the
 * private constructor reads them back. type is parsed from the raw type string through
 * PushType.fromMatcher, and typeRaw keeps the original text.
 */
package com.calvinor.android.http.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.calvinor.android.json.fromJson
import com.calvinor.android.json.fromJsonType
import com.calvinor.android.json.toJson2
import com.calvinor.android.json.toJsonType
import com.calvinor.android.packages.ParcelCreator
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType

@Keep
class ApiPush(val notificationGroup: ApiNotificationGroup? = null, val notificationIds: List<String>? = null, val recipientId: String, val type: PushType? = null, val typeRaw: String, val version: String) : Parcelable {

    /**
     * The read order must match writeToParcel exactly. requireNotNull throws
     * IllegalArgumentException when a required string is missing.
     */
    private constructor(source: Parcel) : this(
        source.readString()?.fromJson(ApiNotificationGroup::class.java),
        source.readString()?.fromJsonType<List<String>>(NOTIFICATION_IDS_LIST_TYPE_TOKEN),
        requireNotNull(source.readString()),
            source.readString()?.let(PushType::fromMatcher),
            requireNotNull(source.readString()),
            requireNotNull(source.readString())
    )

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(notificationGroup?.toJson2(ApiNotificationGroup::class.java))
        writeString(notificationIds?.toJsonType(NOTIFICATION_IDS_LIST_TYPE_TOKEN))
        writeString(recipientId)
        // type is stored as its matcher string and turned back into a PushType by fromMatcher on
        // reading. typeRaw is stored separately.
        writeString(type?.matcher)
        writeString(typeRaw)
        writeString(version)
    }

    override fun describeContents(): Int = 0

    companion object {

        /**
         * Moshi needs the full List<String> type, because the type argument is erased at runtime.
         */
        private val NOTIFICATION_IDS_LIST_TYPE_TOKEN: ParameterizedType = Types.newParameterizedType(
                List::class.java, String::class.java)
        private const val KEY_NOTIFICATION_GROUP = "notificationGroup"
        private const val KEY_NOTIFICATION_IDS = "notificationIds"
        private const val KEY_RECIPIENT_ID = "recipientId"
        private const val KEY_TYPE = "type"
        private const val KEY_VERSION = "version"

        @JvmStatic
        fun from(data: Map<String, String>): ApiPush {

            return ApiPush(
                data[KEY_NOTIFICATION_GROUP]?.fromJson(ApiNotificationGroup::class.java),
                data[KEY_NOTIFICATION_IDS]?.fromJsonType<List<String>>(NOTIFICATION_IDS_LIST_TYPE_TOKEN),
                requireNotNull(data[KEY_RECIPIENT_ID]),
                requireNotNull(data[KEY_TYPE]).let(PushType::fromMatcher),
                requireNotNull(data[KEY_TYPE]),
                requireNotNull(data[KEY_VERSION])
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ApiPush> = object : ParcelCreator<ApiPush>() {

            override fun createFromParcel(source: Parcel, classLoader: ClassLoader?): ApiPush {
                return ApiPush(source)
            }

            override fun newArray(size: Int): Array<ApiPush?> {
                return arrayOfNulls(size)
            }
        }
    }

}

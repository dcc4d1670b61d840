/*
 * Converts DbSocialNetworkAccess to and from a JSON object with four keys. One string adapter
 * serves both required string fields, and there is also a boolean adapter and a separate nullable
 * string adapter for the picture URL. fromJson fills nullable locals as keys arrive in any order,
 * then checks the three required values after the closing brace. toJson writes all four keys in
 * declaration order.
 */
package com.calvinor.android.features.authentication.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * DbSocialNetworkAccess JsonAdapter
 *
 *
 * This class is transforming DbSocialNetworkAccess to Json and reverse
 */
class DbSocialNetworkAccessJsonAdapter(moshi: Moshi) : JsonAdapter<DbSocialNetworkAccess>() {
    /**
     * Positions 0 to 3 here are the branch numbers in fromJson's when, so adding or reordering a
     * key means changing both places.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("socialNetworkId", "isAuthorizationRefreshRequired", "socialNetworkUserName",
                "socialNetworkUserPictureUrl")

    /**
     * Shared by socialNetworkId and socialNetworkUserName, which are both non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "socialNetworkId"
    )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
                "isAuthorizationRefreshRequired")

    /**
     * This is kept apart from stringAdapter because its result for the picture URL is stored
     * without a null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "socialNetworkUserPictureUrl"
    )

    override fun toString(): String =
        StringBuilder(43).append("GeneratedJsonAdapter(").append("DbSocialNetworkAccess").append(')').toString()

    override fun fromJson(reader: JsonReader): DbSocialNetworkAccess {
        var socialNetworkId: String? = null
        var isAuthorizationRefreshRequired: Boolean? = null
        var socialNetworkUserName: String? = null
        var socialNetworkUserPictureUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A value that is present but null fails right away here, while an absent key
                    // is caught only after endObject.
                    socialNetworkId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("socialNetworkId", "socialNetworkId", reader)
                }
                1 -> {
                    isAuthorizationRefreshRequired =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAuthorizationRefreshRequired",
                                "isAuthorizationRefreshRequired", reader)
                }
                2 -> {
                    socialNetworkUserName = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("socialNetworkUserName", "socialNetworkUserName", reader)
                }
                3 -> {
                    // An absent or null value leaves the URL null, which matches the constructor
                    // default.
                    socialNetworkUserPictureUrl = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example,
        // {"socialNetworkId":"a","isAuthorizationRefreshRequired":false,"socialNetworkUserName":"b"}
        // builds an access with a null picture URL, and dropping socialNetworkUserName makes
        // missingProperty throw.
        return DbSocialNetworkAccess(
                socialNetworkId = socialNetworkId
                        ?: throw Util.missingProperty("socialNetworkId", "socialNetworkId", reader),
                isAuthorizationRefreshRequired = isAuthorizationRefreshRequired
                        ?: throw Util.missingProperty("isAuthorizationRefreshRequired",
                                "isAuthorizationRefreshRequired", reader),
                socialNetworkUserName = socialNetworkUserName
                        ?: throw Util.missingProperty("socialNetworkUserName", "socialNetworkUserName", reader),
                socialNetworkUserPictureUrl = socialNetworkUserPictureUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: DbSocialNetworkAccess?) {
        // Writing null is refused, so wrap the adapter with nullSafe() wherever a null access must
        // be written.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("socialNetworkId")
        stringAdapter.toJson(writer, value.socialNetworkId)
        writer.name("isAuthorizationRefreshRequired")
        booleanAdapter.toJson(writer, value.isAuthorizationRefreshRequired)
        writer.name("socialNetworkUserName")
        stringAdapter.toJson(writer, value.socialNetworkUserName)
        writer.name("socialNetworkUserPictureUrl")
        nullableStringAdapter.toJson(writer, value.socialNetworkUserPictureUrl)
        writer.endObject()
    }
}

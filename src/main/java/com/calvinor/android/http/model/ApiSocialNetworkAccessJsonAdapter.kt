/*
 * Converts ApiSocialNetworkAccess to and from JSON with Moshi's streaming reader and writer.
 * fromJson collects each known key into a local and records in a bitmask which optional fields
 * arrived. It then builds the object through the Kotlin defaults constructor, which is found by
 * reflection and kept in constructorRef. toJson writes all four keys in a fixed order with the
 * same per-type adapters.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ApiSocialNetworkAccessJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiSocialNetworkAccess>() {

    /**
     * The order of these keys fixes the indexes that selectName returns, so reordering them means
     * changing the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "socialNetworkId",
        "authorizationRefreshRequired",
        "userName",
        "profilePictureUrl",
    )

    /**
     * Shared by both required string fields; a JSON null for either one is rejected in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "socialNetworkId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isAuthorizationRefreshRequired")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "socialNetworkUserPictureUrl")

    override fun fromJson(reader: JsonReader): ApiSocialNetworkAccess {
        var socialNetworkId: String? = null
        var isAuthorizationRefreshRequired: Boolean? = null
        var socialNetworkUserName: String? = null
        var socialNetworkUserPictureUrl: String? = null
        // Every bit starts set, which tells the defaults constructor to use the default; reading
        // an optional key clears its bit. Example: if only profilePictureUrl is present, -1 and
        // 0xFFFFFFF7 leaves bit 1 set, so the refresh flag takes its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values, so extra fields are
            // ignored.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // An explicit null throws at once; a key that never appears is caught after the
                // loop instead.
                0 -> socialNetworkId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("socialNetworkId", "socialNetworkId", reader)
                1 -> { isAuthorizationRefreshRequired = nullableBooleanAdapter.fromJson(reader); mask = mask and 0xFFFFFFFD.toInt() }
                2 -> socialNetworkUserName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("socialNetworkUserName", "userName", reader)
                3 -> { socialNetworkUserPictureUrl = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFFFF7.toInt() }
            }
        }
        reader.endObject()

        // The synthetic defaults constructor is looked up once and cached.
        val ctor = constructorRef ?: ApiSocialNetworkAccess::class.java.getDeclaredConstructor(
            String::class.java,
            Boolean::class.javaObjectType,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // A required local that is still null means its key never appeared, so missingProperty is
        // thrown; the trailing null fills the marker parameter.
        return ctor.newInstance(
            socialNetworkId ?: throw Util.missingProperty("socialNetworkId", "socialNetworkId", reader),
            isAuthorizationRefreshRequired,
            socialNetworkUserName ?: throw Util.missingProperty("socialNetworkUserName", "userName", reader),
            socialNetworkUserPictureUrl,
            mask,
            null,
        )
    }

    @Volatile private var constructorRef: Constructor<ApiSocialNetworkAccess>? = null

    override fun toJson(writer: JsonWriter, value: ApiSocialNetworkAccess?) {
        val v = value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("socialNetworkId"); stringAdapter.toJson(writer, v.socialNetworkId)
        writer.name("authorizationRefreshRequired"); nullableBooleanAdapter.toJson(writer, v.isAuthorizationRefreshRequired)
        writer.name("userName"); stringAdapter.toJson(writer, v.socialNetworkUserName)
        writer.name("profilePictureUrl"); nullableStringAdapter.toJson(writer, v.socialNetworkUserPictureUrl)
        writer.endObject()
    }

    /**
     * The capacity of 44 matches the length of the string built here: 21 + 22 + 1.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ApiSocialNetworkAccess").append(')')
    }
}

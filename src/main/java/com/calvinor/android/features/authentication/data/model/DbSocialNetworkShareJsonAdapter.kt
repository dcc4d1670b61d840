/*
 * Reads and writes DbSocialNetworkShare, whose two keys are both optional. fromJson clears one
 * mask bit for each key it sees and passes the values and the mask to the cached default-arguments
 * constructor. toJson writes both keys.
 */
package com.calvinor.android.features.authentication.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DbSocialNetworkShareJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DbSocialNetworkShare>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "isShareSupported",
        "maxCommentLength",
    )

    /**
     * Boxed types are looked up so that a JSON null comes back as null rather than failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isShareSupported",
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "maxCommentLength",
    )

    @Volatile
    private var constructorRef: Constructor<DbSocialNetworkShare>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DbSocialNetworkShare)"

    override fun fromJson(reader: JsonReader): DbSocialNetworkShare {
        // Bit 0 stands for isShareSupported and bit 1 for maxCommentLength. For
        // {"maxCommentLength":280} the mask becomes -1 and 0xfffffffd, which is -3, so only
        // isShareSupported takes its default.
        var mask0 = -1
        var isShareSupported: Boolean? = null
        var maxCommentLength: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    isShareSupported = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    maxCommentLength = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // The boxed Boolean and Integer parameter types must match the nullable constructor
        // signature, or getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<DbSocialNetworkShare> = this.constructorRef
            ?: DbSocialNetworkShare::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // No property is required, so an empty object {} yields an instance with both defaults.
        return localConstructor.newInstance(
            isShareSupported,
            maxCommentLength,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: DbSocialNetworkShare?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes both keys, null values included, subject to the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("isShareSupported")
        nullableBooleanAdapter.toJson(writer, value.isShareSupported)
        writer.name("maxCommentLength")
        nullableIntAdapter.toJson(writer, value.maxCommentLength)
        writer.endObject()
    }
}

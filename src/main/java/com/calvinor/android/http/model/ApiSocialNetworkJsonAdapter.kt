/*
 * Converts ApiSocialNetwork to and from a JSON object with the keys socialNetworkId,
 * sharingEnabled and suggestedComment. fromJson requires the first two keys and treats only
 * suggestedComment as optional, tracking it in a bit mask. It then builds the object through a
 * default-argument constructor that is looked up once by reflection and cached. toJson writes all
 * three keys from the value, in the same order as options.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for generating and parsing [ApiSocialNetwork] Moshi
 */
@Suppress("unused")
class ApiSocialNetworkJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSocialNetwork>() {

    /**
     * The cases 0, 1 and 2 in fromJson depend on this order, because selectName returns the index
     * of the matched name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "socialNetworkId",
        "sharingEnabled",
        "suggestedComment"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "socialNetworkId"
    )

    /**
     * A JSON null for sharingEnabled is rejected in fromJson rather than stored.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "sharingEnabled"
    )

    private val nullableApiLocalizedValueAdapter: JsonAdapter<ApiLocalizedValue?> =
        moshi.adapter(
            ApiLocalizedValue::class.java,
            emptySet(),
            "suggestedComment"
        )

    /**
     * Set on the first fromJson call; a race between threads only repeats the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiSocialNetwork>? = null

    override fun fromJson(reader: JsonReader): ApiSocialNetwork {
        var socialNetworkId: String? = null
        var sharingEnabled: Boolean? = null
        var suggestedComment: ApiLocalizedValue? = null
        // Only bit 2, for suggestedComment, is ever cleared here; the two required values are
        // checked for presence instead.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    socialNetworkId = stringAdapter.fromJson(reader)
                    if (socialNetworkId == null) {
                        throw Util.unexpectedNull(
                            "socialNetworkId",
                            "socialNetworkId",
                            reader
                        )
                    }
                }
                // An explicit null fails at once through unexpectedNull; an absent key fails later
                // through missingProperty, when the object is built.
                1 -> sharingEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "sharingEnabled",
                        "sharingEnabled",
                        reader
                    )
                2 -> {
                    suggestedComment = nullableApiLocalizedValueAdapter.fromJson(reader)
                    // -1 and 0xfffffffb give -5, which tells the constructor to use the parsed
                    // comment, null included, instead of the default.
                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with their full value, so extra server
                    // fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Matched by the parameter types String, primitive boolean, ApiLocalizedValue, the int
        // mask and the marker type; these must stay in step with the class's declared parameters.
        val localConstructor: Constructor<ApiSocialNetwork> =
            this.constructorRef ?: ApiSocialNetwork::class.java.getDeclaredConstructor(
                String::class.java,
                Boolean::class.javaPrimitiveType,
                ApiLocalizedValue::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Missing required keys are reported only here, after the whole object has been consumed;
        // the final null fills the marker parameter.
        return localConstructor.newInstance(
            socialNetworkId ?: throw Util.missingProperty(
                "socialNetworkId",
                "socialNetworkId",
                reader
            ),
            sharingEnabled ?: throw Util.missingProperty(
                "sharingEnabled",
                "sharingEnabled",
                reader
            ),
            suggestedComment,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiSocialNetwork?) {
        if (value == null) {
            // This adapter never writes a bare null; wrap it with nullSafe() for that.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("socialNetworkId")
        stringAdapter.toJson(writer, value.socialNetworkId)
        writer.name("sharingEnabled")
        booleanAdapter.toJson(writer, value.sharingEnabled)
        writer.name("suggestedComment")
        nullableApiLocalizedValueAdapter.toJson(writer, value.suggestedComment)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 is the exact length of the result: 21 characters of prefix, 16 of the class name and
        // one parenthesis.
        return StringBuilder(38)
            .append("GeneratedJsonAdapter(")
            .append("ApiSocialNetwork")
            .append(')')
            .toString()
    }
}

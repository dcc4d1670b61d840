/*
 * Reads and writes ApiShareableContentSocialNetwork as a JSON object with the keys
 * socialNetworkId, sharingEnabled and suggestedComment. Each value goes through a child adapter
 * that is fetched from Moshi when this adapter is built. fromJson gathers the fields into locals
 * and then builds the object through a defaults constructor found by reflection, so an absent
 * suggestedComment takes the class's own default instead of null. That constructor is looked up
 * once and cached in constructorRef. toJson writes the three keys in a fixed order and rejects a
 * null value.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiShareableContentSocialNetworkJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiShareableContentSocialNetwork>() {
    /**
     * selectName returns an index into this list, and the when branches in fromJson depend on it:
     * 0 is socialNetworkId, 1 is sharingEnabled and 2 is suggestedComment.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "socialNetworkId", "sharingEnabled", "suggestedComment"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "socialNetworkId"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(
        Boolean::class.java, emptySet(), "sharingEnabled"
    )

    private val nullableApiLocalizedValueAdapter: JsonAdapter<ApiLocalizedValue?> =
        moshi.adapter<ApiLocalizedValue?>(
            ApiLocalizedValue::class.java, emptySet(),
            "suggestedComment"
        )

    /**
     * Set on the first fromJson call. Two threads that race may each look the constructor up, and
     * both store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ApiShareableContentSocialNetwork>? = null

    override fun fromJson(reader: JsonReader): ApiShareableContentSocialNetwork {
        var socialNetworkId: String? = null
        var sharingEnabled: Boolean? = null
        var suggestedComment: ApiLocalizedValue? = null
        // Starts with every bit set, which asks the constructor to use each parameter's default.
        // Only bit 2, for the third parameter suggestedComment, is ever cleared.
        var mask: Int = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    socialNetworkId = this.stringAdapter.fromJson(reader)
                    // An explicit JSON null for this required field throws here. A key that is
                    // missing altogether is reported later, by missingProperty.
                    if (socialNetworkId == null) {
                        throw Util.unexpectedNull(
                            "socialNetworkId", "socialNetworkId",
                            reader
                        )
                    }
                }
                1 -> {
                    sharingEnabled = this.booleanAdapter.fromJson(reader)
                    if (sharingEnabled == null) {
                        throw Util.unexpectedNull(
                            "sharingEnabled", "sharingEnabled",
                            reader
                        )
                    }
                }
                2 -> {
                    // The bit is cleared even when the JSON value is null, so {"suggestedComment":
                    // null} passes null rather than the default. For example, -1 and 0xfffffffb
                    // gives 0xfffffffb, which has bit 2 off.
                    suggestedComment = this.nullableApiLocalizedValueAdapter.fromJson(
                        reader
                    )
                    // Clear the default bit: suggestedComment was provided
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Drops the unmatched key together with its whole value, nested objects or
                    // arrays included, so extra fields do not stop parsing.
                    reader.skipValue()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val constructorRef0 =
            this.constructorRef ?: ApiShareableContentSocialNetwork::class.java.getDeclaredConstructor(
                String::class.java,
                Boolean::class.javaPrimitiveType,
                ApiLocalizedValue::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this@ApiShareableContentSocialNetworkJsonAdapter.constructorRef = it }
        // A missing required key throws here. If a key appears twice, its last value is kept,
        // because each read overwrites the local. The trailing null fills the marker parameter.
        return constructorRef0.newInstance(socialNetworkId ?: throw Util.missingProperty(
            "socialNetworkId", "socialNetworkId", reader
        ), sharingEnabled ?: throw Util.missingProperty("sharingEnabled", "sharingEnabled", reader), suggestedComment, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiShareableContentSocialNetwork?) {
        if (value == null) {
            throw NullPointerException ("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("socialNetworkId")
        this.stringAdapter.toJson(writer, value.socialNetworkId)
        writer.name("sharingEnabled")
        this.booleanAdapter.toJson(writer, value.sharingEnabled)
        // When suggestedComment is null, whether the name and the null are written depends on the
        // writer's serializeNulls setting.
        writer.name("suggestedComment")
        this.nullableApiLocalizedValueAdapter.toJson(writer, value.suggestedComment)
        writer.endObject()
    }

    override fun toString(): String {
        // 54 is the exact length of "GeneratedJsonAdapter(ApiShareableContentSocialNetwork)": 21 +
        // 32 + 1.
        return buildString (54) {
            append("GeneratedJsonAdapter(").append("ApiShareableContentSocialNetwork")
            append(')')
        }
    }
}

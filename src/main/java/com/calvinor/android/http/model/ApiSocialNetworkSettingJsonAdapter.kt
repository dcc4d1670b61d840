/*
 * Converts ApiSocialNetworkSetting to and from a JSON object in which the keys active and
 * client_id differ from the property names isSocialNetworkActive and clientId. fromJson requires
 * socialNetworkId and records in a bit mask which optional keys appeared. It then builds the
 * object through a cached default-argument constructor. Because the class defaults both optional
 * properties to null, an absent key and an explicit null give the same result.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for generating and parsing [ApiSocialNetworkSetting] Moshi
 */
@Suppress("unused")
class ApiSocialNetworkSettingJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiSocialNetworkSetting>() {

    /**
     * Index positions here drive the cases in fromJson, so names and cases must stay aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "socialNetworkId",
        "active",
        "client_id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "socialNetworkId"
    )

    /**
     * Uses the boxed Boolean type, which matches the nullable constructor parameter.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isSocialNetworkActive"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "clientId"
    )

    @Volatile
    private var constructorRef: Constructor<ApiSocialNetworkSetting>? = null

    override fun fromJson(reader: JsonReader): ApiSocialNetworkSetting {
        var socialNetworkId: String? = null
        var isSocialNetworkActive: Boolean? = null
        var clientId: String? = null
        // For example, {"socialNetworkId":"x","active":true} clears only bit 1, giving -3; bit 2
        // stays set, so clientId takes its default of null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    socialNetworkId = stringAdapter.fromJson(reader)
                    if (socialNetworkId == null) {
                        // A JSON null for the id fails here; if the key is absent, missingProperty
                        // fails after the loop.
                        throw Util.unexpectedNull(
                            "socialNetworkId",
                            "socialNetworkId",
                            reader
                        )
                    }
                }
                1 -> {
                    isSocialNetworkActive = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                2 -> {
                    clientId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
                -1 -> {
                    // Unknown keys and their values are skipped; a repeated key keeps its last
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Boolean::class.javaObjectType must match the boxed Boolean parameter, or the reflective
        // lookup fails.
        val localConstructor: Constructor<ApiSocialNetworkSetting> =
            this.constructorRef ?: ApiSocialNetworkSetting::class.java.getDeclaredConstructor(
                String::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            socialNetworkId ?: throw Util.missingProperty(
                "socialNetworkId",
                "socialNetworkId",
                reader
            ),
            isSocialNetworkActive,
            clientId,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiSocialNetworkSetting?) {
        if (value == null) {
            // Callers must wrap this adapter with nullSafe() to write null values.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("socialNetworkId")
        stringAdapter.toJson(writer, value.socialNetworkId)
        writer.name("active")
        nullableBooleanAdapter.toJson(writer, value.isSocialNetworkActive)
        // Writes the JSON key client_id, which is the same key fromJson accepts, so output can be
        // read back.
        writer.name("client_id")
        nullableStringAdapter.toJson(writer, value.clientId)
        writer.endObject()
    }

    override fun toString(): String {
        // 45 is the exact length of the result: 21 characters of prefix, 23 of the class name and
        // one parenthesis.
        return StringBuilder(45)
            .append("GeneratedJsonAdapter(")
            .append("ApiSocialNetworkSetting")
            .append(')')
            .toString()
    }
}

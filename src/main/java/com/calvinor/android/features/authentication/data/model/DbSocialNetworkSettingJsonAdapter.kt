/*
 * Converts DbSocialNetworkSetting to and from a JSON object keyed by socialNetworkId,
 * isSocialNetworkActive and clientId. fromJson accepts the keys in any order, requires the first
 * two, and records in a mask whether clientId was given. It then calls the reflected
 * default-arguments constructor, which is cached after first use. toJson writes all three keys in
 * declaration order.
 */
package com.calvinor.android.features.authentication.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DbSocialNetworkSettingJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DbSocialNetworkSetting>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "socialNetworkId",
        "isSocialNetworkActive",
        "clientId",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "socialNetworkId",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "isSocialNetworkActive",
    )

    /**
     * Looks up the same String type as stringAdapter but is typed nullable, because clientId may
     * be absent or null in the JSON.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "clientId",
    )

    @Volatile
    private var constructorRef: Constructor<DbSocialNetworkSetting>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DbSocialNetworkSetting)"

    override fun fromJson(reader: JsonReader): DbSocialNetworkSetting {
        // Only bit 2, for clientId, is ever cleared. The first two constructor parameters declare
        // no default, so their bits have no effect.
        var mask0 = -1
        var socialNetworkId: String? = null
        var isSocialNetworkActive: Boolean? = null
        var clientId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers follow the order of names in options, and any unrecognized key is
            // skipped, name and value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    socialNetworkId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "socialNetworkId",
                        "socialNetworkId",
                        reader,
                    )
                }

                1 -> {
                    // An explicit JSON null for the flag throws here instead of falling back,
                    // because the parameter has no default.
                    isSocialNetworkActive = booleanAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull(
                            "isSocialNetworkActive",
                            "isSocialNetworkActive",
                            reader,
                        )
                }

                2 -> {
                    clientId = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 2 makes the constructor take the clientId read here, even a
                    // JSON null. For {"socialNetworkId":"x","isSocialNetworkActive":true} the mask
                    // stays -1 and clientId gets its default of null.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<DbSocialNetworkSetting> = this.constructorRef
            ?: DbSocialNetworkSetting::class.java.getDeclaredConstructor(
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // A missing required key throws from Util.missingProperty only after the whole object has
        // been consumed. The trailing null fills the constructor's marker parameter.
        return localConstructor.newInstance(
            socialNetworkId ?: throw Util.missingProperty(
                "socialNetworkId",
                "socialNetworkId",
                reader,
            ),
            isSocialNetworkActive ?: throw Util.missingProperty(
                "isSocialNetworkActive",
                "isSocialNetworkActive",
                reader,
            ),
            clientId,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: DbSocialNetworkSetting?) {
        if (value == null) {
            // Writing a null top-level value requires the adapter to be wrapped with nullSafe(). A
            // null clientId appears in the output only if the writer serializes nulls.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("socialNetworkId")
        stringAdapter.toJson(writer, value.socialNetworkId)
        writer.name("isSocialNetworkActive")
        booleanAdapter.toJson(writer, value.isSocialNetworkActive)
        writer.name("clientId")
        nullableStringAdapter.toJson(writer, value.clientId)
        writer.endObject()
    }
}

/*
 * Converts ApiSocialNetworkCapability to and from a JSON object with the keys socialNetworkId,
 * share and stats. On reading, each key is matched against options and its value goes to one of
 * three nested adapters, which are built once from the Moshi instance; a bit mask records which
 * optional keys were seen. The object is then built through the Kotlin default-argument
 * constructor, which is found by reflection on first use and cached in constructorRef, so absent
 * optional keys take the class's own defaults.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for generating and parsing [ApiSocialNetworkCapability] Moshi
 */
@Suppress("unused")
class ApiSocialNetworkCapabilityJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiSocialNetworkCapability>() {

    /**
     * selectName returns the index of a name in this list, so the cases 0, 1 and 2 in fromJson
     * must stay in the same order as these names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "socialNetworkId",
        "share",
        "stats"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "socialNetworkId"
    )

    /**
     * The last argument is the Kotlin property name, not the JSON key, so the JSON key share maps
     * to socialNetworkShare.
     */
    private val nullableApiSocialNetworkShareAdapter:
            JsonAdapter<ApiSocialNetworkShare?> = moshi.adapter(
        ApiSocialNetworkShare::class.java,
        emptySet(),
        "socialNetworkShare"
    )

    private val nullableApiSocialNetworkStatsAdapter: JsonAdapter<ApiSocialNetworkStats?> =
        moshi.adapter(
            ApiSocialNetworkStats::class.java,
            emptySet(),
            "socialNetworkStats"
        )

    /**
     * Filled lazily in fromJson; if two threads race, each looks up and stores an equivalent
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ApiSocialNetworkCapability>? = null

    override fun fromJson(reader: JsonReader): ApiSocialNetworkCapability {
        var socialNetworkId: String? = null
        var socialNetworkShare: ApiSocialNetworkShare? = null
        var socialNetworkStats: ApiSocialNetworkStats? = null
        // Starts with every bit set, and a set bit tells the default-argument constructor to use
        // that parameter's default; bit 0, for the required socialNetworkId, is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    socialNetworkId = stringAdapter.fromJson(reader)
                    if (socialNetworkId == null) {
                        // An explicit JSON null for the id fails here, while a missing key fails
                        // later through missingProperty.
                        throw Util.unexpectedNull(
                            "socialNetworkId",
                            "socialNetworkId",
                            reader
                        )
                    }
                }
                1 -> {
                    socialNetworkShare = nullableApiSocialNetworkShareAdapter.fromJson(reader)
                    // Clears bit 1 (-1 becomes -3), so the parsed share replaces the default even
                    // when it is null.
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                2 -> {
                    socialNetworkStats = nullableApiSocialNetworkStatsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped along with their whole value, including nested
                    // objects; a repeated known key simply overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<ApiSocialNetworkCapability> =
            this.constructorRef ?: ApiSocialNetworkCapability::class.java.getDeclaredConstructor(
                String::class.java,
                ApiSocialNetworkShare::class.java,
                ApiSocialNetworkStats::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter.
        return localConstructor.newInstance(
            socialNetworkId ?: throw Util.missingProperty(
                "socialNetworkId",
                "socialNetworkId",
                reader
            ),
            socialNetworkShare,
            socialNetworkStats,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiSocialNetworkCapability?) {
        if (value == null) {
            // Callers that need to handle null must wrap this adapter with nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("socialNetworkId")
        stringAdapter.toJson(writer, value.socialNetworkId)
        writer.name("share")
        nullableApiSocialNetworkShareAdapter.toJson(writer, value.socialNetworkShare)
        writer.name("stats")
        nullableApiSocialNetworkStatsAdapter.toJson(writer, value.socialNetworkStats)
        writer.endObject()
    }

    override fun toString(): String {
        // 48 is exactly the length of the result: 21 characters of prefix, 26 of the class name
        // and one parenthesis.
        return StringBuilder(48)
            .append("GeneratedJsonAdapter(")
            .append("ApiSocialNetworkCapability")
            .append(')')
            .toString()
    }
}

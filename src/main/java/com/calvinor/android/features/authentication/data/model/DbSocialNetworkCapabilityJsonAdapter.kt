/*
 * Reads and writes DbSocialNetworkCapability as a JSON object with the keys socialNetworkId,
 * socialNetworkShare and socialNetworkStats, handing each value to the Moshi adapter for its type.
 * Reading collects the values into locals and uses a bit mask to record which optional keys were
 * present. It then builds the object through the Kotlin default-arguments constructor, which is
 * looked up by reflection once and cached in a volatile field. Writing emits the same three keys
 * in that fixed order.
 */
package com.calvinor.android.features.authentication.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DbSocialNetworkCapabilityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DbSocialNetworkCapability>() {

    /**
     * selectName returns a key's position in this list, and that position is the when branch taken
     * in fromJson (0, 1, 2). Reordering the names without reordering the branches would store
     * values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "socialNetworkId",
        "socialNetworkShare",
        "socialNetworkStats",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "socialNetworkId",
    )

    private val nullableDbSocialNetworkShareAdapter: JsonAdapter<DbSocialNetworkShare> =
        moshi.adapter(
            DbSocialNetworkShare::class.java,
            emptySet(),
            "socialNetworkShare",
        )

    private val nullableDbSocialNetworkStatsAdapter: JsonAdapter<DbSocialNetworkStats> =
        moshi.adapter(
            DbSocialNetworkStats::class.java,
            emptySet(),
            "socialNetworkStats",
        )

    /**
     * Caches the reflective constructor lookup. On first use two threads may both perform the
     * lookup, but each stores an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DbSocialNetworkCapability>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DbSocialNetworkCapability)"

    override fun fromJson(reader: JsonReader): DbSocialNetworkCapability {
        // A set bit tells the default-arguments constructor to use the declared default for that
        // parameter position, so the mask starts with every bit set (-1).
        var mask0 = -1
        var socialNetworkId: String? = null
        var socialNetworkShare: DbSocialNetworkShare? = null
        var socialNetworkStats: DbSocialNetworkStats? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1, and both the name and the value are skipped. A key repeated in
            // the input overwrites the earlier value.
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
                    socialNetworkShare = nullableDbSocialNetworkShareAdapter.fromJson(reader)
                    // Clears bit 1, the position of socialNetworkShare, so the value read here is
                    // passed instead of the default, even when it is a JSON null. With both
                    // optional keys present the mask goes from -1 to -3 to -7.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    socialNetworkStats = nullableDbSocialNetworkStatsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<DbSocialNetworkCapability> =
            this.constructorRef ?: DbSocialNetworkCapability::class.java.getDeclaredConstructor(
                String::class.java,
                DbSocialNetworkShare::class.java,
                DbSocialNetworkStats::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // A missing socialNetworkId throws from Util.missingProperty, while an explicit null has
        // already failed in branch 0. The trailing null fills the constructor's marker parameter.
        return localConstructor.newInstance(
            socialNetworkId ?: throw Util.missingProperty(
                "socialNetworkId",
                "socialNetworkId",
                reader,
            ),
            socialNetworkShare,
            socialNetworkStats,
            mask0,
            null,
        )
    }

    /**
     * Writes a null field through its nullable adapter. Whether that name/null pair appears in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: DbSocialNetworkCapability?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("socialNetworkId")
        stringAdapter.toJson(writer, value.socialNetworkId)
        writer.name("socialNetworkShare")
        nullableDbSocialNetworkShareAdapter.toJson(writer, value.socialNetworkShare)
        writer.name("socialNetworkStats")
        nullableDbSocialNetworkStatsAdapter.toJson(writer, value.socialNetworkStats)
        writer.endObject()
    }
}

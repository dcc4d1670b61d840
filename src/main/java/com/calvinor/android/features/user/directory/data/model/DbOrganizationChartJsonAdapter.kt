/*
 * Converts DbOrganizationChart to and from JSON with the keys user, is_self, reports and
 * next_cursor. Reading records in a bit mask which optional keys appeared and builds the result
 * through the synthetic defaults constructor, which is cached after the first reflective lookup.
 * Keys that are absent therefore take the defaults declared in DbOrganizationChart. The reports
 * list goes through a list adapter whose elements are again charts, so nested report levels are
 * converted the same way.
 */
package com.calvinor.android.features.user.directory.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

internal class DbOrganizationChartJsonAdapter(moshi: Moshi) :
    JsonAdapter<DbOrganizationChart>() {
    /**
     * Index order here drives selectName's return value and the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user", "is_self", "reports",
        "next_cursor")

    private val dbUserSimpleSerializableAdapter: JsonAdapter<DbUserSimpleSerializable> =
            moshi.adapter<DbUserSimpleSerializable>(DbUserSimpleSerializable::class.java,
            emptySet(), "user")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "is_self")

    /**
     * Built from a parameterized List type, so Moshi supplies a list adapter whose element adapter
     * is a chart adapter again, which handles nested reports.
     */
    private val listOfDbOrganizationChartAdapter: JsonAdapter<List<DbOrganizationChart>> =
            moshi.adapter<List<DbOrganizationChart>>(Types.newParameterizedType(List::class.java,
            DbOrganizationChart::class.java), emptySet(), "reports")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "next_cursor")

    @Volatile
    private var constructorRef: Constructor<DbOrganizationChart>? = null

    override fun fromJson(reader: JsonReader): DbOrganizationChart {
        var user: DbUserSimpleSerializable? = null
        var isSelf: Boolean = false
        var reports: List<DbOrganizationChart>? = null
        var nextCursor: String? = null
        // Bits 1 to 3 stand for is_self, reports and next_cursor, and a set bit makes the
        // constructor use the declared default. With JSON containing only user, the mask stays -1
        // and the result gets false, an empty list and null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    user = dbUserSimpleSerializableAdapter.fromJson(reader)
                    if (user == null) {
                        throw Util.unexpectedNull("user", "user", reader)
                    }
                }
                1 -> {
                    // A JSON null for is_self or reports is rejected; only a missing key falls
                    // back to the default.
                    isSelf = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_self",
                        "is_self", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    reports = listOfDbOrganizationChartAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("reports", "reports", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // next_cursor accepts null. {"next_cursor": null} still clears bit 3, giving
                    // -1 and 0xfffffff7 = -9, so null is passed explicitly.
                    nextCursor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<DbOrganizationChart> =
                this.constructorRef ?: DbOrganizationChart::class.java.getDeclaredConstructor(
                DbUserSimpleSerializable::class.java, Boolean::class.java,
                List::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The final null fills the constructor-marker parameter; user is the only key whose
        // absence is an error.
        return localConstructor.newInstance(
            user ?: throw Util.missingProperty("user", "user", reader),
            isSelf,
            reports, // null only if never read; its mask bit is then still set, so the constructor uses the default
            nextCursor,
            mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: DbOrganizationChart?) {
        val target = Objects.requireNonNull<DbOrganizationChart>(value,
            "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("user")
        dbUserSimpleSerializableAdapter.toJson(writer, target.user)
        writer.name("is_self")
        booleanAdapter.toJson(writer, target.is_self)
        writer.name("reports")
        // Writes the whole subtree, because each report element is serialized along with its own
        // reports.
        listOfDbOrganizationChartAdapter.toJson(writer, target.reports)
        writer.name("next_cursor")
        nullableStringAdapter.toJson(writer, target.next_cursor)
        writer.endObject()
    }

    /**
     * Capacity 41 is the exact output length: 21 prefix characters, 19 for DbOrganizationChart and
     * 1 for the parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("DbOrganizationChart").append(')')
    }
}

/*
 * Converts DbExploreModule objects to and from JSON objects for Moshi. The constructor resolves
 * one delegate adapter per field type from the supplied Moshi instance. fromJson walks the object
 * key by key and keeps each recognized value in a local variable. It builds the model only once
 * the object has been closed. toJson writes the five keys in a fixed order through the same
 * delegates, and the nested secondary modules go through the list adapter, which uses whatever
 * adapter Moshi supplies for DbFeatureModule.
 */
package com.calvinor.android.features.core.data.model

import com.calvinor.android.database.model.DbLocalizedValue
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DbExploreModuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DbExploreModule>() {

    /**
     * Key names matched by selectName. Their positions, 0 to 4, are the branch numbers in
     * fromJson, so reordering this list means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "displayName",
        "iconResId",
        "isStaticNavigationEnabled",
        "isSearchEnabled",
        "secondaryModules"
    )

    private val dbLocalizedValueAdapter: JsonAdapter<DbLocalizedValue> =
        moshi.adapter(DbLocalizedValue::class.java, emptySet(), "displayName")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "iconResId")
    /**
     * Shared by both boolean fields, isStaticNavigationEnabled and isSearchEnabled.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isStaticNavigationEnabled")
    /**
     * Reads and writes a JSON array, passing each element through Moshi's adapter for
     * DbFeatureModule.
     */
    private val listOfDbFeatureModuleAdapter: JsonAdapter<List<DbFeatureModule>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, DbFeatureModule::class.java),
            emptySet(),
            "secondaryModules"
        )

    /**
     * Keys may arrive in any order. A repeated key overwrites the earlier value, so the last
     * occurrence wins. An explicit JSON null for any of the five keys throws at once via
     * unexpectedNull. A key that never appears throws via missingProperty, but only after the
     * whole object has been consumed. For example, an object with all five keys plus "extra":1
     * yields a module and ignores extra. The same object without secondaryModules reads to the end
     * and then throws.
     */
    override fun fromJson(reader: JsonReader): DbExploreModule? {
        var _reader = reader
        var displayName: DbLocalizedValue? = null
        var secondaryModules: List<DbFeatureModule>? = null
        var isStaticNavigationEnabled: Boolean? = null
        var isSearchEnabled: Boolean? = null
        var iconResId: Int? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> {
                    displayName = dbLocalizedValueAdapter.fromJson(_reader)
                    if (displayName == null) {
                        throw Util.unexpectedNull(
                            "displayName",
                            "displayName", _reader
                        )
                    }
                }
                1 -> {
                    iconResId = intAdapter.fromJson(_reader)
                    if (iconResId == null) {
                        throw Util.unexpectedNull(
                            "iconResId",
                            "iconResId", _reader
                        )
                    }
                }
                2 -> {
                    isStaticNavigationEnabled = booleanAdapter.fromJson(_reader)
                    if (isStaticNavigationEnabled == null) {
                        throw Util.unexpectedNull(
                            "isStaticNavigationEnabled",
                            "isStaticNavigationEnabled", _reader
                        )
                    }
                }
                3 -> {
                    isSearchEnabled = booleanAdapter.fromJson(_reader)
                    if (isSearchEnabled == null) {
                        throw Util.unexpectedNull(
                            "isSearchEnabled",
                            "isSearchEnabled", _reader
                        )
                    }
                }
                4 -> {
                    secondaryModules = listOfDbFeatureModuleAdapter.fromJson(_reader)
                    if (secondaryModules == null) {
                        throw Util.unexpectedNull(
                            "secondaryModules",
                            "secondaryModules", _reader
                        )
                    }
                }
                -1 -> {
                    // selectName returns -1 without consuming an unmatched key. The name and then
                    // its value, however deeply nested, must both be skipped to keep the reader
                    // positioned on the next key.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // Every field is required. Each elvis throws a missingProperty error naming the absent key
        // instead of building a partial model.
        var _result: DbExploreModule = DbExploreModule(
            displayName =
                    (displayName
                        ?: throw Util.missingProperty("displayName",
                            "displayName", _reader)),

            iconResId =
                    (iconResId
                        ?: throw Util.missingProperty("iconResId",
                            "iconResId", _reader)),

            isStaticNavigationEnabled =
                    (isStaticNavigationEnabled
                        ?: throw Util.missingProperty("isStaticNavigationEnabled",
                            "isStaticNavigationEnabled", _reader)),

            isSearchEnabled =
                    (isSearchEnabled
                        ?: throw Util.missingProperty("isSearchEnabled",
                            "isSearchEnabled", _reader)),

            secondaryModules =
                    (secondaryModules
                        ?: throw Util.missingProperty("secondaryModules",
                            "secondaryModules", _reader))
        )

        return _result
    }

    /**
     * A null value throws instead of writing JSON null, so callers that need null support wrap
     * this adapter with nullSafe(). All five keys are always written, in the same order on every
     * call.
     */
    override fun toJson(writer: JsonWriter, value: DbExploreModule?) {
        var value_ = value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("displayName")
        dbLocalizedValueAdapter.toJson(writer, value_.displayName)
        writer.name("iconResId")
        intAdapter.toJson(writer, value_.iconResId)
        writer.name("isStaticNavigationEnabled")
        booleanAdapter.toJson(writer, value_.isStaticNavigationEnabled)
        writer.name("isSearchEnabled")
        booleanAdapter.toJson(writer, value_.isSearchEnabled)
        writer.name("secondaryModules")
        listOfDbFeatureModuleAdapter.toJson(writer, value_.secondaryModules)
        writer.endObject()
    }

    /**
     * Fixed label naming the adapted type, shown when the adapter is printed.
     */
    override fun toString(): String {
        return buildString(37) { append("GeneratedJsonAdapter(").append("DbExploreModule").append(')') }
    }
}

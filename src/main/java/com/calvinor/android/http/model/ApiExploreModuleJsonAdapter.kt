/*
 * Converts ApiExploreModule to and from JSON with Moshi, handing each field to an adapter that is
 * obtained from the Moshi instance when this adapter is built. Reading walks the object once and
 * matches each key by its position in the options list. It keeps the last value seen for each key,
 * skips unknown keys, and builds the model only after the object closes. The JSON key modules maps
 * to the secondaryModules property in both directions, and writing emits all four keys in a fixed
 * order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNCHECKED_CAST", "UNUSED_PARAMETER", "MemberVisibilityCanBePrivate")
internal class ApiExploreModuleJsonAdapter(moshi: Moshi) : JsonAdapter<ApiExploreModule>() {
    override fun toString(): String = "GeneratedJsonAdapter(ApiExploreModule)"

    /**
     * The index order here is the contract with the when branches in fromJson: displayName is 0
     * and modules is 3, so reordering these names breaks the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("displayName", "isSearchEnabled",
            "isStaticNavigationEnabled", "modules")

    private val apiLocalizedValueAdapter: JsonAdapter<ApiLocalizedValue> =
            moshi.adapter(ApiLocalizedValue::class.java, emptySet(), "displayName")

    /**
     * One Boolean adapter serves both isSearchEnabled and isStaticNavigationEnabled, since both
     * are plain non-null booleans.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isSearchEnabled")

    private val listOfApiFeatureModuleAdapter: JsonAdapter<List<ApiFeatureModule>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiFeatureModule::class.java),
            emptySet(), "secondaryModules")

    override fun fromJson(reader: JsonReader): ApiExploreModule {
        var displayName: ApiLocalizedValue? = null
        var isSearchEnabled: Boolean? = null
        var isStaticNavigationEnabled: Boolean? = null
        var secondaryModules: List<ApiFeatureModule>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit JSON null for any known key throws unexpectedNull at once, so a null
            // value and an absent key fail with different errors.
            when (reader.selectName(options)) {
                0 -> displayName = apiLocalizedValueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
                "displayName", reader)
                1 -> isSearchEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSearchEnabled",
                "isSearchEnabled", reader)
                2 -> isStaticNavigationEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isStaticNavigationEnabled",
                "isStaticNavigationEnabled", reader)
                3 -> secondaryModules = listOfApiFeatureModuleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("secondaryModules",
                "modules", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, and missingProperty throws here.
        // Arguments are checked in order, so an object holding only displayName fails on
        // isSearchEnabled.
        return ApiExploreModule(
                displayName = displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
                isSearchEnabled = isSearchEnabled ?: throw Util.missingProperty("isSearchEnabled", "isSearchEnabled",
                reader),
                isStaticNavigationEnabled = isStaticNavigationEnabled ?: throw Util.missingProperty("isStaticNavigationEnabled",
                "isStaticNavigationEnabled", reader),
                secondaryModules = secondaryModules ?: throw Util.missingProperty("secondaryModules", "modules", reader)
        )
    }

    /**
     * Every property is non-null, so after this check no field needs its own null handling.
     */
    override fun toJson(writer: JsonWriter, value: ApiExploreModule?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("displayName")
        apiLocalizedValueAdapter.toJson(writer, value.displayName)
        writer.name("isSearchEnabled")
        booleanAdapter.toJson(writer, value.isSearchEnabled)
        writer.name("isStaticNavigationEnabled")
        booleanAdapter.toJson(writer, value.isStaticNavigationEnabled)
        writer.name("modules")
        listOfApiFeatureModuleAdapter.toJson(writer, value.secondaryModules)
        writer.endObject()
    }
}

/*
 * Converts DbFeatureModule to and from JSON for Moshi. Delegate adapters for each field type are
 * resolved once, at construction. fromJson gathers values per key and checks the required ones
 * after the object closes. toJson writes all four keys in a fixed order. Two fields are required
 * and two are optional, so null handling differs between the branches.
 */
package com.calvinor.android.features.core.data.model

import com.calvinor.android.database.model.DbLocalizedValue
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DbFeatureModuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DbFeatureModule>() {

    /**
     * The branch numbers in fromJson are the positions in this list, from 0 for displayName to 3
     * for additionalData.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("displayName", "iconResId", "type", "additionalData")

    private val dbLocalizedValueAdapter: JsonAdapter<DbLocalizedValue> =
        moshi.adapter(DbLocalizedValue::class.java, emptySet(), "displayName")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "iconResId")
    private val nullableDbFeatureModuleTypeAdapter: JsonAdapter<DbFeatureModuleType> =
        moshi.adapter(DbFeatureModuleType::class.java, emptySet(), "type")
    private val nullableDbFeatureModuleAdditionalDataAdapter: JsonAdapter<DbFeatureModuleAdditionalData> =
        moshi.adapter(DbFeatureModuleAdditionalData::class.java, emptySet(), "additionalData")

    /**
     * displayName and iconResId reject an explicit null immediately and throw missingProperty if
     * absent. type and additionalData accept null and stay null when missing. For example,
     * {"iconResId":5} throws for the missing displayName. An object with only displayName and
     * iconResId yields a module whose type and additionalData are null. Repeated keys keep the
     * last value.
     */
    override fun fromJson(reader: JsonReader): DbFeatureModule? {
        var _reader = reader
        var displayName: DbLocalizedValue? = null
        var iconResId: Int? = null
        var type: DbFeatureModuleType? = null
        var additionalData: DbFeatureModuleAdditionalData? = null

        _reader.beginObject()

        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> {
                    displayName = dbLocalizedValueAdapter.fromJson(_reader)
                    if (displayName == null) {
                        throw Util.unexpectedNull(
                            "displayName", "displayName", _reader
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
                // No null check here, because type is nullable in the model and an explicit null
                // is stored as is. A string matching no enum name is rejected by Moshi's enum
                // adapter.
                2 -> type = nullableDbFeatureModuleTypeAdapter.fromJson(_reader)
                3 -> additionalData = nullableDbFeatureModuleAdditionalDataAdapter.fromJson(_reader)
                -1 -> {
                    // selectName leaves an unknown name unconsumed, so the name and its value are
                    // both skipped.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        var _result: DbFeatureModule = DbFeatureModule(
            displayName =
                    (displayName
                        ?: throw Util.missingProperty("displayName",
                            "displayName", _reader)),

            iconResId =
                    (iconResId
                        ?: throw Util.missingProperty("iconResId",
                            "iconResId", _reader)),

            type = type,
            additionalData = additionalData
        )

        return _result
    }

    /**
     * A null module throws instead of writing null. The type and additionalData keys are written
     * even when their values are null. Whether such a null pair appears in the output depends on
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: DbFeatureModule?) {
        var value_ = value ?: throw NullPointerException(
            "value was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("displayName")
        dbLocalizedValueAdapter.toJson(writer, value_.displayName)
        writer.name("iconResId")
        intAdapter.toJson(writer, value_.iconResId)
        writer.name("type")
        nullableDbFeatureModuleTypeAdapter.toJson(writer, value_.type)
        writer.name("additionalData")
        nullableDbFeatureModuleAdditionalDataAdapter.toJson(writer, value_.additionalData)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(37) { append("GeneratedJsonAdapter(").append("DbFeatureModule").append(')') }
    }
}

/*
 * Moshi JsonAdapter for ApiStream, an object with a required "configuration" object and an
 * optional "contents" list of ApiContent. fromJson reads both keys and skips unknown ones. It then
 * calls ApiStream's synthetic default-argument constructor with a mask saying whether "contents"
 * was present. toJson writes both keys back.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
public class ApiStreamJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiStream>() {
    public override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ApiStream").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("configuration", "contents")

    private val apiStreamConfigurationAdapter: JsonAdapter<ApiStreamConfiguration?> =
            moshi.adapter(ApiStreamConfiguration::class.java, emptySet(), "configuration")

    /**
     * Moshi builds this adapter for the parameterized type List<ApiContent>, so each element is
     * parsed as ApiContent.
     */
    private val nullableListOfApiContentAdapter: JsonAdapter<List<ApiContent>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ApiContent::class.java), emptySet(), "contents")

    @Volatile
    private var constructorRef: Constructor<ApiStream>? = null

    public override fun fromJson(reader: JsonReader): ApiStream {
        var configuration: ApiStreamConfiguration? = null
        var contents: List<ApiContent>? = null
        // A set bit tells the constructor to use the default value of that parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails here. An absent key fails at construction with
                // missingProperty.
                0 -> configuration = apiStreamConfigurationAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("configuration", "configuration", reader)
                1 -> {
                    contents = nullableListOfApiContentAdapter.fromJson(reader)
                    // Bit 1 belongs to contents. If the key is absent, mask0 stays -1 and
                    // ApiStream's default for contents applies. If it is present, even as null,
                    // mask0 becomes -3 and the read value is passed.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Looked up once and cached in the volatile field. The signature is the two properties,
        // the Int mask and the DefaultConstructorMarker.
        val localConstructor: Constructor<ApiStream> = this.constructorRef
                ?: ApiStream::class.java.getDeclaredConstructor(ApiStreamConfiguration::class.java,
                List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            configuration ?: throw Util.missingProperty("configuration",
                    "configuration", reader),
            contents,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }

    /**
     * Non-null values only. Use nullSafe() for nullable output.
     */
    public override fun toJson(writer: JsonWriter, value: ApiStream?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("configuration")
        apiStreamConfigurationAdapter.toJson(writer, value.configuration)
        writer.name("contents")
        nullableListOfApiContentAdapter.toJson(writer, value.contents)
        writer.endObject()
    }
}

/*
 * Converts between JSON objects and ApiDocumentCategory using Moshi. fromJson reads the four known
 * keys through child adapters built once from the given Moshi, skips all other keys, then builds
 * the object through a reflected constructor that also takes a bitmask telling which parameters
 * fall back to their Kotlin defaults. toJson writes the same four keys in a fixed order. The
 * reflected constructor is looked up on the first read and cached for later calls.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiDocumentCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<ApiDocumentCategory>() {

    /**
     * The order of this list fixes the indices selectName returns, so branches 0 to 3 below must
     * keep the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id", "canPick", "rootPath", "serializedProperties")

    /**
     * Decodes id as a nullable value, so a JSON null is kept as null rather than rejected.
     */
    private val nullableApiDocumentCategoryTypeAdapter: JsonAdapter<ContentFolder?> = moshi.adapter(ContentFolder::class.java,
            emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "canPick")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "rootPath")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "serializedProperties")

    /**
     * Volatile so a constructor cached by one thread is seen by others; two threads reading at the
     * same time may both do the lookup, which only repeats the same work.
     */
    @Volatile
    private var constructorRef: Constructor<ApiDocumentCategory>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"ApiDocumentCategory"})"
    }

    override fun fromJson(reader: JsonReader): ApiDocumentCategory {
        var id: ContentFolder? = null
        var canPick: Boolean? = null
        var rootPath: String? = null
        var serializedProperties: String? = null

        // Cleared bits mark parameters that were read, so their defaults are not applied.
        var mask = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A key not in options gives -1, and both its name and value are consumed so
                    // the reader stays on the next entry.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for id still clears bit 0, so an explicit null overrides the
                    // default instead of being treated as absent.
                    id = nullableApiDocumentCategoryTypeAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // canPick has no mask bit because it is always passed; a JSON null fails here
                    // with unexpectedNull, while a missing key fails after the loop with
                    // missingProperty.
                    canPick = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("canPick", "canPick", reader)
                }
                2 -> {
                    rootPath = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rootPath", "rootPath", reader)
                }
                3 -> {
                    serializedProperties = nullableStringAdapter.fromJson(reader)
                    // Bit 3 matches the fourth constructor parameter. Example: JSON holding only
                    // canPick and rootPath leaves the mask at 0xffffffff, so id and
                    // serializedProperties both take defaults; adding "id" makes it 0xfffffffe.
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()

        @Suppress("UNCHECKED_CAST") // Will be null once until we've initialized it below.
        var localConstructor = constructorRef
        // The lookup asks for the four property types followed by the int mask and the
        // default-constructor marker, matching the arguments passed to newInstance below.
        if (localConstructor == null) {
            // This class is Kotlin and has default parameter values; cache the constructor.
            localConstructor = ApiDocumentCategory::class.java.getDeclaredConstructor(
                    ContentFolder::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        // Required keys are checked only after the whole object is read, so a missing one is
        // reported with the reader past the object.
        val localCanPick = canPick ?: throw Util.missingProperty("canPick", "canPick", reader)
        val localRootPath = rootPath ?: throw Util.missingProperty("rootPath", "rootPath", reader)

        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(id, localCanPick, localRootPath,
                serializedProperties, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ApiDocumentCategory?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        // All four keys are written on every call; whether a null id or serializedProperties shows
        // up depends on the writer's serializeNulls setting.
        nullableApiDocumentCategoryTypeAdapter.toJson(writer, value.id)
        writer.name("canPick")
        booleanAdapter.toJson(writer, value.canPick)
        writer.name("rootPath")
        stringAdapter.toJson(writer, value.rootPath)
        writer.name("serializedProperties")
        nullableStringAdapter.toJson(writer, value.serializedProperties)
        writer.endObject()
    }
}

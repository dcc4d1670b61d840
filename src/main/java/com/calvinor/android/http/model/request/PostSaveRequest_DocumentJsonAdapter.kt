/*
 * Converts PostSaveRequest.Document to and from JSON with Moshi. It reads and writes the
 * `documentFiles` property under the wire name "content" and `instanceId` under "instance".
 * Reading gathers the fields into locals and tracks three defaultable properties in a bit mask. It
 * then calls the reflective default-argument constructor so that absent ones keep their Kotlin
 * defaults. Four properties are required and fail parsing when null or absent.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.http.model.ApiDocumentFile
import com.calvinor.android.http.model.DriveType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostSaveRequest_DocumentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostSaveRequest.Document>() {
    /**
     * selectName returns the index of a name in this list, and the when branches below depend on
     * it, so index 4, "content", fills documentFiles.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uid",
        "uuid", "description", "content", "instance", "name", "source")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "description")

    /**
     * This list adapter is non-null, so an explicit "content": null is rejected rather than read
     * as an absent list.
     */
    private val listOfApiDocumentFileAdapter: JsonAdapter<List<ApiDocumentFile>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiDocumentFile::class.java),
            emptySet(), "documentFiles")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "instanceId")

    private val nullableApiDocumentProviderTypeAdapter: JsonAdapter<DriveType?> =
        moshi.adapter(DriveType::class.java, emptySet(), "source")

    @Volatile
    private var constructorRef: Constructor<PostSaveRequest.Document>? = null

    override fun fromJson(reader: JsonReader): PostSaveRequest.Document {
        var id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var description: LocalizedString? = null
        var documentFiles: List<ApiDocumentFile>? = null
        var instanceId: String? = null
        var name: LocalizedString? = null
        var source: DriveType? = null
        // A cleared bit marks a defaulted property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // id, uid and uuid are required. An explicit null throws immediately, and a
                // missing key is reported after the loop.
                0 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                    "id", reader)
                1 -> uid = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid",
                    "uid", reader)
                2 -> uuid = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid",
                    "uuid", reader)
                3 -> {
                    description = this.nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> documentFiles = this.listOfApiDocumentFileAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("documentFiles", "content", reader)
                // instanceId has no mask bit, so when the key is absent its null is passed through
                // as the actual argument rather than replaced by a default.
                5 -> instanceId = this.nullableStringAdapter.fromJson(reader)
                6 -> {
                    name = this.nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    source = this.nullableApiDocumentProviderTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // The lookup signature is the eight properties, the Int mask and the marker type. It must
        // match the Document constructor's parameter list, and the result is cached for later
        // calls.
        val localConstructor = constructorRef.let {
            it ?: PostSaveRequest.Document::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, LocalizedString::class.java, List::class.java, String::class.java,
                LocalizedString::class.java, DriveType::class.java, Integer::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { res -> this.constructorRef = res }
        }
        // The argument order mirrors the lookup types, with null passed for the marker.
        return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
            uid ?: throw Util.missingProperty("uid", "uid", reader),
            uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            description, documentFiles ?: throw Util.missingProperty("documentFiles", "content", reader),
            instanceId, name, source, mask0, null)
    }

    /**
     * A null document throws, so callers needing nullable output wrap the adapter in nullSafe();
     * otherwise all eight fields are written in a fixed order.
     */
    override fun toJson(writer: JsonWriter, value: PostSaveRequest.Document?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        writer.name("uid")
        this.stringAdapter.toJson(writer, value.uid)
        writer.name("uuid")
        this.stringAdapter.toJson(writer, value.uuid)
        writer.name("description")
        this.nullableLocalizedStringAdapter.toJson(writer, value.description)
        writer.name("content")
        this.listOfApiDocumentFileAdapter.toJson(writer, value.documentFiles)
        writer.name("instance")
        this.nullableStringAdapter.toJson(writer, value.instanceId)
        writer.name("name")
        this.nullableLocalizedStringAdapter.toJson(writer, value.name)
        writer.name("source")
        this.nullableApiDocumentProviderTypeAdapter.toJson(writer, value.source)
        writer.endObject()
    }

    /**
     * The capacity 46 is the exact length: 21 for the prefix, 24 for "PostSaveRequest.Document"
     * and 1 for the parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(46).apply {
            append("GeneratedJsonAdapter(")
            append("PostSaveRequest.Document")
            append(')')
        }.toString()
    }
}

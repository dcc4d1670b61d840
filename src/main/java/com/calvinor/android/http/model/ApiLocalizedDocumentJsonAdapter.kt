/*
 * Converts ApiLocalizedDocument to and from JSON with Moshi. fromJson walks the object key by key
 * and hands each known key to the adapter for its type. It records in a bit mask which constructor
 * parameters were present, then builds the result through a cached reflective constructor that
 * fills in defaults for the rest. toJson writes the same thirteen keys in a fixed order from the
 * object's properties. Several JSON keys differ from the Kotlin names: "content" holds
 * documentFiles, "instance" holds instanceId, "createdAt" holds creationDate and "source" holds
 * provider.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.util.date.Instant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiLocalizedDocumentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiLocalizedDocument>() {
    /**
     * selectName returns a key's position in this list, so this order must match the numbered
     * branches in fromJson. Reordering entries without renumbering the branches would send values
     * into the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "uid",
        "uuid",
        "createdAt",
        "description",
        "docPath",
        "content",
        "instance",
        "name",
        "properties",
        "source",
        "thumbnail",
        "updatedAt"
    )
    /**
     * Each adapter is looked up once per instance and shared. This String adapter serves id, uid,
     * uuid, docPath and instance, and the LocalizedString one serves description, name and
     * thumbnail.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "_id")

    private val nullableInstantAdapter: JsonAdapter<Instant?> =
        moshi.adapter(Instant::class.java, emptySet(), "creationDate")

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "description")

    private val nullableListOfApiDocumentFileAdapter: JsonAdapter<List<ApiDocumentFile>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ApiDocumentFile::class.java),
            emptySet(), "documentFiles"
        )

    private val nullableApiLocalizedDocumentPropertiesAdapter: JsonAdapter<ApiLocalizedDocumentProperties?> =
        moshi.adapter(ApiLocalizedDocumentProperties::class.java, emptySet(), "properties")

    private val nullableApiDocumentProviderTypeAdapter: JsonAdapter<DriveType?> =
        moshi.adapter(DriveType::class.java, emptySet(), "provider")

    @Volatile
    private var constructorRef: Constructor<ApiLocalizedDocument>? = null

    override fun fromJson(reader: JsonReader): ApiLocalizedDocument {
        // Starts with all 32 bits set, and each recognized key clears the bit at its constructor
        // parameter position. A bit that is still set tells the constructor to use that
        // parameter's default. Reading only "id" and then "createdAt" takes the mask from
        // 0xFFFFFFFF to 0xFFFFFFFE, then to 0xFFFFFFF6.
        var localMask = -1
        // A slot stays null when its key is absent. Whether the default or this null reaches the
        // object is decided by the mask, not by the value.
        var _id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var creationDate: Instant? = null
        var description: LocalizedString? = null
        var docPath: String? = null
        var documentFiles: List<ApiDocumentFile>? = null
        var instanceId: String? = null
        var name: LocalizedString? = null
        var properties: ApiLocalizedDocumentProperties? = null
        var provider: DriveType? = null
        var thumbnail: LocalizedString? = null
        var updateDate: Instant? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _id = nullableStringAdapter.fromJson(reader)
                    // A key present with a JSON null still clears its bit, so the explicit null is
                    // passed through instead of being replaced by the default.
                    localMask = localMask and 0xfffffffe.toInt()
                }
                1 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    localMask = localMask and 0xfffffffd.toInt()
                }
                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    localMask = localMask and 0xfffffffb.toInt()
                }
                3 -> {
                    creationDate = nullableInstantAdapter.fromJson(reader)
                    localMask = localMask and 0xfffffff7.toInt()
                }
                4 -> {
                    description = nullableLocalizedStringAdapter.fromJson(reader)
                    localMask = localMask and 0xffffffef.toInt()
                }
                5 -> {
                    docPath = nullableStringAdapter.fromJson(reader)
                    localMask = localMask and 0xffffffdf.toInt()
                }
                6 -> {
                    documentFiles = nullableListOfApiDocumentFileAdapter.fromJson(reader)
                }
                7 -> {
                    instanceId = nullableStringAdapter.fromJson(reader)
                    localMask = localMask and 0xffffff7f.toInt()
                }
                8 -> {
                    name = nullableLocalizedStringAdapter.fromJson(reader)
                    localMask = localMask and 0xfffffeff.toInt()
                }
                9 -> {
                    properties = nullableApiLocalizedDocumentPropertiesAdapter.fromJson(reader)
                    localMask = localMask and 0xfffffdff.toInt()
                }
                10 -> {
                    provider = nullableApiDocumentProviderTypeAdapter.fromJson(reader)
                    localMask = localMask and 0xfffffbff.toInt()
                }
                11 -> {
                    thumbnail = nullableLocalizedStringAdapter.fromJson(reader)
                    localMask = localMask and 0xfffff7ff.toInt()
                }
                12 -> {
                    updateDate = nullableInstantAdapter.fromJson(reader)
                    localMask = localMask and 0xffffefff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The field is read once into a local so the null check and the later call use the same
        // reference.
        var localConstructorRef = constructorRef
        if (localConstructorRef == null) {
            // The parameter list is the thirteen fields in declaration order, followed by an Int
            // mask and Moshi's default-constructor marker type. The lookup throws if
            // ApiLocalizedDocument's parameters change in type, order or count without this list
            // changing too.
            localConstructorRef = ApiLocalizedDocument::class.java.getDeclaredConstructor(
                String::class.java, String::class.java,
                String::class.java, Instant::class.java, LocalizedString::class.java,
                String::class.java, List::class.java, String::class.java,
                LocalizedString::class.java, ApiLocalizedDocumentProperties::class.java,
                DriveType::class.java, LocalizedString::class.java, Instant::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = localConstructorRef
        }
        // Arguments follow parameter order, then the mask, with null in the marker slot.
        return localConstructorRef.newInstance(
            _id,
            uid,
            uuid,
            creationDate,
            description,
            docPath,
            documentFiles,
            instanceId,
            name,
            properties,
            provider,
            thumbnail,
            updateDate,
            localMask,
            null
        )
    }

    /**
     * A null document is rejected rather than written as JSON null. Every key is written even when
     * its value is null, and the writer's serializeNulls setting decides whether those null
     * entries appear.
     */
    override fun toJson(writer: JsonWriter, value: ApiLocalizedDocument?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value._id)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value._uid)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value._uuid)
        writer.name("createdAt")
        nullableInstantAdapter.toJson(writer, value.creationDate)
        writer.name("description")
        nullableLocalizedStringAdapter.toJson(writer, value.description)
        writer.name("docPath")
        nullableStringAdapter.toJson(writer, value.docPath)
        writer.name("content")
        nullableListOfApiDocumentFileAdapter.toJson(writer, value.documentFiles)
        writer.name("instance")
        nullableStringAdapter.toJson(writer, value.instanceId)
        writer.name("name")
        nullableLocalizedStringAdapter.toJson(writer, value.name)
        writer.name("properties")
        nullableApiLocalizedDocumentPropertiesAdapter.toJson(writer, value.properties)
        writer.name("source")
        nullableApiDocumentProviderTypeAdapter.toJson(writer, value.provider)
        writer.name("thumbnail")
        nullableLocalizedStringAdapter.toJson(writer, value.thumbnail)
        writer.name("updatedAt")
        nullableInstantAdapter.toJson(writer, value.updateDate)
        writer.endObject()
    }

    /**
     * The capacity of 42 is the exact length of the text built here: 21 for the prefix, 20 for the
     * type name and 1 for the closing parenthesis.
     */
    override fun toString(): String {
        return buildString(42) {
            append("GeneratedJsonAdapter(")
            append("ApiLocalizedDocument")
            append(')')
        }
    }
}

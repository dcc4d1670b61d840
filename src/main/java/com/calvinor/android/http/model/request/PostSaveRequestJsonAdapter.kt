/*
 * Converts PostSaveRequest to and from JSON with Moshi, mapping Kotlin property names onto the
 * wire names in `options`. The value adapters are resolved once in the constructor and reused for
 * every call. Reading collects each field into a local variable and records which defaulted fields
 * appeared in a bit mask. It then builds the object through the class's reflective
 * default-argument constructor, so absent optional fields keep their Kotlin defaults. Writing
 * emits every property, including nulls, under the same wire names.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.PostType
import com.calvinor.android.util.date.Instant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostSaveRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostSaveRequest>() {
    /**
     * The order of these names is load-bearing: selectName returns a name's position, and the when
     * branches in fromJson key on it (0 = "id" through 15 = "version"), so inserting a name in the
     * middle shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "externalKey", "content", "customer", "eventEndDate", "eventStartDate",
        "files", "images", "instance", "links", "mentions", "postStatus", "tags",
        "title", "postType", "version")

    /**
     * One nullable String adapter serves both "id" and "postStatus", while stringAdapter below
     * serves the three required strings, "externalKey", "customer" and "instance".
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "postId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "communityId")

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "content")

    private val nullableInstantAdapter: JsonAdapter<Instant?> =
        moshi.adapter(Instant::class.java, emptySet(), "eventEndDate")

    private val nullableListOfDocumentAdapter: JsonAdapter<List<PostSaveRequest.Document>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PostSaveRequest.Document::class.java),
            emptySet(), "files")

    private val nullableListOfApiLinkAdapter: JsonAdapter<List<ApiLink>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiLink::class.java),
            emptySet(), "links")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "mentions")

    private val apiPostTypeAdapter: JsonAdapter<PostType> =
        moshi.adapter(PostType::class.java, emptySet(), "type")

    /**
     * javaObjectType requests the boxed Integer adapter, so a JSON null for "version" reads as a
     * null Int instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "version")

    /**
     * Cached reflective constructor. Concurrent first calls may each look it up and store it, and
     * later calls reuse the stored value.
     */
    @Volatile
    private var constructorRef: Constructor<PostSaveRequest>? = null

    /**
     * Reads one JSON object into locals, then enforces the four required properties and lets the
     * constructor fill in defaults for the optional ones that were absent.
     */
    override fun fromJson(reader: JsonReader): PostSaveRequest {
        var postId: String? = null
        var communityId: String? = null
        var content: LocalizedString? = null
        var customerId: String? = null
        var eventEndDate: Instant? = null
        var eventStartDate: Instant? = null
        var files: List<PostSaveRequest.Document>? = null
        var images: List<PostSaveRequest.Document>? = null
        var instanceId: String? = null
        var links: List<ApiLink>? = null
        var mentions: List<String>? = null
        var statusId: String? = null
        var tagIds: List<String>? = null
        var title: LocalizedString? = null
        var type: PostType? = null
        var version: Int? = null
        // A cleared bit marks a defaulted property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    postId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // Required fields carry no mask bit. An explicit JSON null throws here, while a
                // missing key is only caught after the loop by missingProperty.
                1 -> {
                    communityId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "communityId", "externalKey", reader)
                }
                2 -> {
                    content = this.nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    customerId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "customerId", "customer", reader)
                }
                4 -> {
                    eventEndDate = this.nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    eventStartDate = this.nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    files = this.nullableListOfDocumentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    images = this.nullableListOfDocumentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    instanceId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "instanceId", "instance", reader)
                }
                9 -> {
                    links = this.nullableListOfApiLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    mentions = this.nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    statusId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    tagIds = this.nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    title = this.nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    type = this.apiPostTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type", "postType", reader)
                }
                15 -> {
                    version = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
            }
        }
        reader.endObject()
        // The parameter types are the sixteen declared properties followed by the Int mask and the
        // default-constructor marker. This list must stay in step with PostSaveRequest's primary
        // constructor, or the lookup fails.
        val localConstructor = constructorRef.let {
            it ?: PostSaveRequest::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, LocalizedString::class.java,
                String::class.java, Instant::class.java, Instant::class.java,
                List::class.java, List::class.java, String::class.java,
                List::class.java, List::class.java, String::class.java,
                List::class.java, LocalizedString::class.java, PostType::class.java,
                Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { res -> this.constructorRef = res }
        }
        // The arguments follow the constructor's parameter order exactly, and null fills the
        // marker slot. A null required local here means the key never appeared, so missingProperty
        // reports both the property name and the JSON name.
        return localConstructor.newInstance(postId, communityId
                ?: throw Util.missingProperty("communityId", "externalKey", reader), content,
            customerId ?: throw Util.missingProperty("customerId", "customer", reader),
            eventEndDate, eventStartDate, files, images,
            instanceId ?: throw Util.missingProperty("instanceId", "instance", reader),
            links, mentions, statusId, tagIds, title, type ?: throw
            Util.missingProperty("type", "postType", reader), version, mask0, null)
    }

    /**
     * Writes all sixteen names in a fixed order. Whether null values actually appear in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: PostSaveRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.nullableStringAdapter.toJson(writer, value.postId)
        writer.name("externalKey")
        this.stringAdapter.toJson(writer, value.communityId)
        writer.name("content")
        this.nullableLocalizedStringAdapter.toJson(writer, value.content)
        writer.name("customer")
        this.stringAdapter.toJson(writer, value.customerId)
        writer.name("eventEndDate")
        this.nullableInstantAdapter.toJson(writer, value.eventEndDate)
        writer.name("eventStartDate")
        this.nullableInstantAdapter.toJson(writer, value.eventStartDate)
        writer.name("files")
        this.nullableListOfDocumentAdapter.toJson(writer, value.files)
        writer.name("images")
        this.nullableListOfDocumentAdapter.toJson(writer, value.images)
        writer.name("instance")
        this.stringAdapter.toJson(writer, value.instanceId)
        writer.name("links")
        this.nullableListOfApiLinkAdapter.toJson(writer, value.links)
        writer.name("mentions")
        this.nullableListOfStringAdapter.toJson(writer, value.mentions)
        writer.name("postStatus")
        this.nullableStringAdapter.toJson(writer, value.statusId)
        writer.name("tags")
        this.nullableListOfStringAdapter.toJson(writer, value.tagIds)
        writer.name("title")
        this.nullableLocalizedStringAdapter.toJson(writer, value.title)
        writer.name("postType")
        this.apiPostTypeAdapter.toJson(writer, value.type)
        writer.name("version")
        this.nullableIntAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    /**
     * The capacity 37 is the exact result length: 21 characters for the prefix, 15 for the type
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(37).apply {
            append("GeneratedJsonAdapter(")
            append("PostSaveRequest")
            append(')')
        }.toString()
    }
}

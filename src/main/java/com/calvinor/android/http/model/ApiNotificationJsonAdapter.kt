/*
 * Reads and writes ApiNotification as a JSON object with Moshi, mapping sixteen JSON names to
 * constructor arguments through one adapter per value type. fromJson matches each name against the
 * options table by index, stores the value in a local, and for optional fields clears a bit in a
 * mask. It then calls the defaults-aware constructor, found once by reflection and cached, so
 * optional fields absent from the JSON keep their declared defaults. createdAt, customerId and
 * updatedAt must be present and non-null or reading fails. toJson writes every field back under
 * the same names.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.features.notification.channel.ChannelType
import com.calvinor.android.http.model.ApiNotification.ApiGenericContent
import com.calvinor.android.util.date.Instant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiNotificationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiNotification>() {

    /**
     * Cached reflective constructor. It is volatile so a value stored by one thread is seen by
     * others, though concurrent first reads may each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiNotification>? = null

    /**
     * Order matters: selectName returns the index into this list, and each index is both the
     * branch number in fromJson and the bit position for that field's argument.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "uid",
        "uuid",
        "isRead",
        "channel",
        "commentDetails",
        "createdAt",
        "customerId",
        "contentDetails",
        "link",
        "instanceId",
        "parentContentDetails",
        "priority",
        "title",
        "type",
        "updatedAt"
    )
    /**
     * Shared by id, uid, uuid and instanceId.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "_id"
    )
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isRead"
    )
    private val nullableChannelTypeAdapter: JsonAdapter<ChannelType?> = moshi.adapter(
        ChannelType::class.java,
        emptySet(),
        "channel"
    )
    private val nullableApiCommentAdapter: JsonAdapter<ApiComment?> = moshi.adapter(
        ApiComment::class.java,
        emptySet(),
        "comment"
    )
    /**
     * Used for both createdAt and updatedAt; fromJson rejects a null result from it.
     */
    private val instantAdapter: JsonAdapter<Instant?> = moshi.adapter(
        Instant::class.java,
        emptySet(),
        "creationDate"
    )
    /**
     * Same String type as the adapter above, kept separate for customerId, whose null is rejected
     * in fromJson.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "customerId"
    )
    private val nullableApiGenericContentAdapter: JsonAdapter<ApiGenericContent?> =
        moshi.adapter(
            ApiGenericContent::class.java,
            emptySet(), "genericContent"
        )
    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> = moshi.adapter(
        LocalizedString::class.java,
        emptySet(),
        "link"
    )
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "priority"
    )
    private val nullableApiNotificationTypeAdapter: JsonAdapter<NotificationType?> = moshi.adapter(
        NotificationType::class.java,
        emptySet(),
        "type"
    )

    /**
     * 37 is only a capacity hint for the builder; the result is
     * GeneratedJsonAdapter(ApiNotification).
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("ApiNotification")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ApiNotification {
        // Starts with every bit set, so every optional argument uses its default. Reading a field
        // clears its bit: reading id turns -1 into 0xfffffffe, leaving only bit 0 clear, so id is
        // passed as read.
        var _mask0 = -1
        reader.beginObject()
        var id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var isRead: Boolean? = null
        var channel: ChannelType? = null
        var comment: ApiComment? = null
        var creationDate: Instant? = null
        var customerId: String? = null
        var genericContent: ApiGenericContent? = null
        var link: LocalizedString? = null
        var instanceId: String? = null
        var parentGenericContent: ApiGenericContent? = null
        var priority: Int? = null
        var title: LocalizedString? = null
        var type: NotificationType? = null
        var updateDate: Instant? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                
                0 -> {
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // replaces the default instead of falling back to it.
                    id = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffffe.toInt()
                }

                
                1 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffffd.toInt()
                }

                
                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffffb.toInt()
                }

                
                3 -> {
                    isRead = nullableBooleanAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    channel = nullableChannelTypeAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    comment = nullableApiCommentAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // Required field with no bit cleared. A JSON null throws here, naming the
                    // property and its JSON key, while a missing key is caught later when the
                    // constructor arguments are built.
                    creationDate = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "creationDate", "createdAt", reader
                    )
                }

                
                7 -> {
                    customerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "customerId", "customerId", reader
                    )
                }
                8 -> {
                    genericContent = nullableApiGenericContentAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffeff.toInt()
                }

                
                9 -> {
                    link = nullableLocalizedStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffdff.toInt()
                }

                
                10 -> {
                    instanceId = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffbff.toInt()
                }

                
                11 -> {
                    // parentContentDetails uses the same content adapter as contentDetails but
                    // lands in a separate argument and bit 11.
                    parentGenericContent = nullableApiGenericContentAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffff7ff.toInt()
                }

                
                12 -> {
                    priority = nullableIntAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffffefff.toInt()
                }

                
                13 -> {
                    title = nullableLocalizedStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    type = nullableApiNotificationTypeAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    // Reuses instantAdapter; a null or missing updatedAt fails the same way as
                    // createdAt.
                    updateDate = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "updateDate", "updatedAt", reader
                    )
                }

                
                -1 -> {
                    // selectName gives -1 for names not in options. Both the name and its whole
                    // value must be consumed, or the reader would be left inside the unknown
                    // entry.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter list must match ApiNotification's constructor in order: its sixteen
        // properties, then the Int mask and the marker that select the default-argument
        // constructor. Any change to the class's properties must be mirrored here.
        @Suppress("UNCHECKED_CAST")
        val constructorRef: Constructor<ApiNotification> = this.constructorRef ?: ApiNotification::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaObjectType,
            ChannelType::class.java,
            ApiComment::class.java,
            Instant::class.java,
            String::class.java,
            ApiGenericContent::class.java,
            LocalizedString::class.java,
            String::class.java,
            ApiGenericContent::class.java,
            Int::class.javaObjectType,
            LocalizedString::class.java,
            NotificationType::class.java,
            Instant::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            this.constructorRef = it
        }
        // Arguments follow the same order, and the final null fills the marker slot. Missing
        // required fields throw missingProperty here, after the whole object has been consumed.
        val instance = constructorRef.newInstance(
            id,
            uid,
            uuid,
            isRead,
            channel,
            comment,
            creationDate ?: throw Util.missingProperty(
                "creationDate", "createdAt", reader
            ),
            customerId ?: throw Util.missingProperty(
                "customerId", "customerId", reader
            ),
            genericContent,
            link,
            instanceId,
            parentGenericContent,
            priority,
            title,
            type,
            updateDate ?: throw Util.missingProperty(
                "updateDate", "updatedAt", reader
            ),
            _mask0,

            null
        )
        return instance
    }

    override fun toJson(writer: JsonWriter, value: ApiNotification?) {
        // This adapter is non-null: callers with possibly null values must wrap it with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Writes all sixteen names in options order, including null values; whether null entries
        // appear in the output depends on the writer's serializeNulls setting.
        writer.name("id")
        // Writes the rawId, rawUid and rawUuid properties under the same keys that fromJson reads
        // into the first three constructor arguments.
        nullableStringAdapter.toJson(writer, value.rawId)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value.rawUid)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.rawUuid)
        writer.name("isRead")
        nullableBooleanAdapter.toJson(writer, value.isRead)
        writer.name("channel")
        nullableChannelTypeAdapter.toJson(writer, value.channel)
        // JSON names differ from property names here and at contentDetails and
        // parentContentDetails; they must stay in step with the options list.
        writer.name("commentDetails")
        nullableApiCommentAdapter.toJson(writer, value.comment)
        writer.name("createdAt")
        instantAdapter.toJson(writer, value.creationDate)
        writer.name("customerId")
        stringAdapter.toJson(writer, value.customerId)
        writer.name("contentDetails")
        nullableApiGenericContentAdapter.toJson(writer, value.genericContent)
        writer.name("link")
        nullableLocalizedStringAdapter.toJson(writer, value.link)
        writer.name("instanceId")
        nullableStringAdapter.toJson(writer, value.instanceId)
        writer.name("parentContentDetails")
        nullableApiGenericContentAdapter.toJson(writer, value.parentGenericContent)
        writer.name("priority")
        nullableIntAdapter.toJson(writer, value.priority)
        writer.name("title")
        nullableLocalizedStringAdapter.toJson(writer, value.title)
        writer.name("type")
        nullableApiNotificationTypeAdapter.toJson(writer, value.type)
        writer.name("updatedAt")
        instantAdapter.toJson(writer, value.updateDate)
        writer.endObject()
    }
}

/*
 * Converts community objects between JSON and ApiCommunity using Moshi, and keeps track of which
 * keys were actually present. fromJson reads 27 optional keys into local variables. For each key
 * it finds, it clears one bit of an int mask. It then builds the object through a reflected Kotlin
 * default-arguments constructor, which applies the declared defaults for every key that never
 * appeared. toJson writes the same 27 keys back in a fixed order under the same JSON names, so
 * output from toJson can be read back by fromJson. The constructor is found once and then reused
 * from a volatile field.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [ApiCommunity].
 */
class ApiCommunityJsonAdapter(moshi: Moshi) : JsonAdapter<ApiCommunity>() {
    /**
     * The position of each name here is the index selectName returns, and it is also the bit
     * cleared in mask0. Reordering or inserting a name means changing the when branches and every
     * mask constant with it.
     */
    private val options = JsonReader.Options.of(
        "id", "uid", "uuid", "following", "isRequestPending", "notificationsEnabled", "canContribute",
        "canFollow", "canMarkRelevant", "canPin", "canReadDescription", "canReadPosts", "canRequestAccess",
        "canonicalUrl", "description", "driveFolder", "instance", "instanceDetails", "members", "memberCount",
        "privacy", "postStatuses", "postTypes", "tags", "tagsDetails", "thumbnail", "title"
    )

    /**
     * Delegate adapters are resolved once, when the adapter is built, and shared by both
     * directions. Each one accepts or produces null, so every field may be absent or null in JSON.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "_id")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isFollowing")

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> = moshi.adapter(LocalizedString::class.java, emptySet(), "url")

    private val nullableApiDriveFolderAdapter: JsonAdapter<ApiCommunity.ApiDriveFolder?> = moshi.adapter(ApiCommunity.ApiDriveFolder::class.java, emptySet(), "driveFolder")

    private val nullableApiInstanceDetailsAdapter: JsonAdapter<ApiInstanceDetails?> = moshi.adapter(ApiInstanceDetails::class.java, emptySet(), "instanceDetails")

    /**
     * List adapters are built from parameterized List types so that Moshi picks the element
     * adapter. Whether null elements appear depends on the element adapter, not on this code.
     */
    private val nullableListOfApiUserAdapter = moshi.adapter<List<ApiUser>?>(
        Types.newParameterizedType(List::class.java, ApiUser::class.java), emptySet(), "members"
    )

    private val nullableListOfNullableApiPostStatusAdapter = moshi.adapter<List<ApiPostStatus?>?>(
        Types.newParameterizedType(List::class.java, ApiPostStatus::class.java), emptySet(), "_postStatuses"
    )

    private val nullableListOfNullableApiPostTypeAdapter = moshi.adapter<List<PostType?>?>(
        Types.newParameterizedType(List::class.java, PostType::class.java), emptySet(), "_postTypes"
    )

    private val nullableListOfStringAdapter = moshi.adapter<List<String>?>(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "tagUuids"
    )

    private val nullableListOfNullableApiTagLegacyAdapter = moshi.adapter<List<ApiTagLegacy?>?>(
        Types.newParameterizedType(List::class.java, ApiTagLegacy::class.java), emptySet(), "_tagsDetails"
    )

    @Volatile
    private var constructorRef: Constructor<ApiCommunity>? = null

    /**
     * A key that appears twice overwrites the earlier value. The JSON must be an object, and a
     * top-level JSON null fails at beginObject unless the adapter is wrapped with nullSafe().
     */
    override fun fromJson(reader: JsonReader): ApiCommunity? {
        // Starting at -1 sets all 32 bits. Bit i still set at the end means option i was never
        // seen, so the constructor uses the Kotlin default for that parameter.
        var mask0 = -1
        var id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var following: Boolean? = null
        var requestAccessPending: Boolean? = null
        var areNotificationsEnabled: Boolean? = null
        var canContribute: Boolean? = null
        var canFollow: Boolean? = null
        var canMarkRelevant: Boolean? = null
        var canPin: Boolean? = null
        var canReadDescription: Boolean? = null
        var canReadPosts: Boolean? = null
        var canRequestAccess: Boolean? = null
        var url: LocalizedString? = null
        var description: LocalizedString? = null
        var driveFolder: ApiCommunity.ApiDriveFolder? = null
        var instanceId: String? = null
        var instanceDetails: ApiInstanceDetails? = null
        var members: List<ApiUser>? = null
        var memberCount: String? = null
        var privacy: String? = null
        var postStatuses: List<ApiPostStatus?>? = null
        var postTypes: List<PostType?>? = null
        var tagUuids: List<String>? = null
        var tagsDetails: List<ApiTagLegacy?>? = null
        var thumbnail: String? = null
        var title: LocalizedString? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the option's index, or -1 for a key not in options.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed name and value together so that the reader stays
                    // positioned at the next member.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // The mask is cleared even when the value is JSON null. An explicit null
                    // therefore reaches the constructor as null instead of the default. For
                    // example, {"id":null} leaves mask0 = 0xFFFFFFFE.
                    mask0 = mask0 and 0xFFFFFFFEL.toInt()
                }
                1 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFDL.toInt()
                }
                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFBL.toInt()
                }
                3 -> {
                    following = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7L.toInt()
                }
                4 -> {
                    requestAccessPending = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEFL.toInt()
                }
                5 -> {
                    areNotificationsEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDFL.toInt()
                }
                6 -> {
                    canContribute = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBFL.toInt()
                }
                7 -> {
                    canFollow = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7FL.toInt()
                }
                8 -> {
                    canMarkRelevant = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFFL.toInt()
                }
                9 -> {
                    canPin = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFDFFL.toInt()
                }
                10 -> {
                    canReadDescription = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFBFFL.toInt()
                }
                11 -> {
                    canReadPosts = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFF7FFL.toInt()
                }
                12 -> {
                    canRequestAccess = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFEFFFL.toInt()
                }
                13 -> {
                    url = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFDFFFL.toInt()
                }
                14 -> {
                    description = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFBFFFL.toInt()
                }
                15 -> {
                    driveFolder = nullableApiDriveFolderAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFF7FFFL.toInt()
                }
                16 -> {
                    // The JSON key "instance" is stored as instanceId. toJson writes it back under
                    // "instance".
                    instanceId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFEFFFFL.toInt()
                }
                17 -> {
                    instanceDetails = nullableApiInstanceDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFDFFFFL.toInt()
                }
                18 -> {
                    members = nullableListOfApiUserAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFBFFFFL.toInt()
                }
                19 -> {
                    memberCount = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFF7FFFFL.toInt()
                }
                20 -> {
                    privacy = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFEFFFFFL.toInt()
                }
                21 -> {
                    postStatuses = nullableListOfNullableApiPostStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFDFFFFFL.toInt()
                }
                22 -> {
                    postTypes = nullableListOfNullableApiPostTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFBFFFFFL.toInt()
                }
                23 -> {
                    tagUuids = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFF7FFFFFL.toInt()
                }
                24 -> {
                    tagsDetails = nullableListOfNullableApiTagLegacyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFEFFFFFFL.toInt()
                }
                25 -> {
                    thumbnail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFDFFFFFFL.toInt()
                }
                26 -> {
                    title = nullableLocalizedStringAdapter.fromJson(reader)
                    // This is the last option, at bit 26 (0x04000000). If only "id" and "title"
                    // are present, mask0 ends as 0xFBFFFFFE, and bits 1 to 25 keep their defaults.
                    mask0 = mask0 and 0xFBFFFFFFL.toInt()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        var localConstructor: Constructor<ApiCommunity>? = constructorRef
        if (localConstructor == null) {
            // The synthetic constructor takes the 27 properties in options order, then the int
            // mask, then the marker type. Its parameter list must match the property types
            // exactly, or getDeclaredConstructor throws.
            localConstructor = ApiCommunity::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, LocalizedString::class.java, LocalizedString::class.java,
                ApiCommunity.ApiDriveFolder::class.java, String::class.java, ApiInstanceDetails::class.java,
                List::class.java, String::class.java, String::class.java, List::class.java, List::class.java,
                List::class.java, List::class.java, String::class.java, LocalizedString::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            // The cache is written without locking, so first calls running at the same time may
            // each do the lookup.
            this.constructorRef = localConstructor
        }
        // The trailing null fills the marker parameter. Wrapped Boolean types are passed as
        // nullable objects, which matches the javaObjectType signature above.
        return localConstructor!!.newInstance(
            id, uid, uuid, following, requestAccessPending, areNotificationsEnabled, canContribute,
            canFollow, canMarkRelevant, canPin, canReadDescription, canReadPosts, canRequestAccess,
            url, description, driveFolder, instanceId, instanceDetails, members, memberCount, privacy,
            postStatuses, postTypes, tagUuids, tagsDetails, thumbnail, title,
            mask0, null
        )
    }

    /**
     * Every property is written with its name, including null ones. Whether null pairs appear in
     * the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ApiCommunity?) {
        if (value_ == null) {
            // A null top-level value is rejected here. Callers needing null output must use
            // nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_._id)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_._uid)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_._uuid)
        writer.name("following")
        nullableBooleanAdapter.toJson(writer, value_.isFollowing)
        writer.name("isRequestPending")
        nullableBooleanAdapter.toJson(writer, value_.isRequestAccessPending)
        writer.name("notificationsEnabled")
        nullableBooleanAdapter.toJson(writer, value_.areNotificationsEnabled)
        writer.name("canContribute")
        nullableBooleanAdapter.toJson(writer, value_.canContribute)
        writer.name("canFollow")
        nullableBooleanAdapter.toJson(writer, value_.canFollow)
        writer.name("canMarkRelevant")
        nullableBooleanAdapter.toJson(writer, value_.canMarkRelevant)
        writer.name("canPin")
        nullableBooleanAdapter.toJson(writer, value_.canPin)
        writer.name("canReadDescription")
        nullableBooleanAdapter.toJson(writer, value_.canReadDescription)
        writer.name("canReadPosts")
        nullableBooleanAdapter.toJson(writer, value_.canReadPosts)
        writer.name("canRequestAccess")
        nullableBooleanAdapter.toJson(writer, value_.canRequestAccess)
        // The url property goes out under "canonicalUrl". Likewise, isRequestAccessPending goes
        // out as "isRequestPending" and tagUuids as "tags", matching the read side.
        writer.name("canonicalUrl")
        nullableLocalizedStringAdapter.toJson(writer, value_.url)
        writer.name("description")
        nullableLocalizedStringAdapter.toJson(writer, value_.description)
        writer.name("driveFolder")
        nullableApiDriveFolderAdapter.toJson(writer, value_.driveFolder)
        writer.name("instance")
        nullableStringAdapter.toJson(writer, value_.instanceId)
        writer.name("instanceDetails")
        nullableApiInstanceDetailsAdapter.toJson(writer, value_.instanceDetails)
        writer.name("members")
        nullableListOfApiUserAdapter.toJson(writer, value_.members)
        writer.name("memberCount")
        nullableStringAdapter.toJson(writer, value_.memberCount)
        writer.name("privacy")
        nullableStringAdapter.toJson(writer, value_.privacy)
        writer.name("postStatuses")
        nullableListOfNullableApiPostStatusAdapter.toJson(writer, value_._postStatuses)
        writer.name("postTypes")
        nullableListOfNullableApiPostTypeAdapter.toJson(writer, value_._postTypes)
        writer.name("tags")
        nullableListOfStringAdapter.toJson(writer, value_.tagUuids)
        writer.name("tagsDetails")
        nullableListOfNullableApiTagLegacyAdapter.toJson(writer, value_._tagsDetails)
        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, value_.thumbnail)
        writer.name("title")
        nullableLocalizedStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    /**
     * The capacity is 21 characters for "GeneratedJsonAdapter(", 12 for "ApiCommunity" and 1 for
     * ")", which gives 34.
     */
    override fun toString(): String {
        return buildString(34) {
            append("GeneratedJsonAdapter(")
            append("ApiCommunity")
            append(')')
        }
    }
}

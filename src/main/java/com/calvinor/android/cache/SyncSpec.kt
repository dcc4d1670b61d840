/*
 * Holds the parameters of one sync operation as a map from string keys to string values. Each
 * typed put turns its value into a string, and the matching get parses it back. A spec is built
 * through create, which stores the SyncType's wire name under a reserved key, and setKind adds a
 * SyncKind the same way. Puts return the same instance, so calls can be chained.
 */
package com.calvinor.android.cache

import androidx.collection.ArrayMap
import com.calvinor.android.json.fromJsonType
import com.calvinor.android.json.toJsonType
import com.calvinor.android.util.function.Predicate
import com.squareup.moshi.Types
import java.io.IOException

/**
 * Encodes/decodes basic information on the specification of a sync operation
 */
class SyncSpec private constructor(type: SyncType, private val properties: MutableMap<String, String?> = ArrayMap()) {

    /**
     * Runs on every construction, so getType can read back the type passed to create.
     */
    init {
        properties[KEY_TYPE] = type.wireName
    }

    /**
     * A null value stores a null entry instead of removing the key, and the getters return null
     * for both cases.
     */
    fun putBoolean(key: String, value: Boolean?):SyncSpec {
        properties[key] = value?.toString()
        return this
    }

    fun putInteger(key: String, value: Int?):SyncSpec {
        properties[key] = value?.toString()
        return this
    }

    /**
     * Lists are kept as JSON text written with stringListType, which is the same type
     * getStringList reads them back with.
     */
    fun putStringList(key: String, value: List<String>?):SyncSpec  {
        properties[key] = value?.let { it.toJsonType(stringListType) }
        return this
    }

    fun putString(key: String, value: String?):SyncSpec  {
        properties[key] = value
        return this
    }

    /**
     * toBoolean gives true only for "true" in any letter case, so any other stored text reads as
     * false.
     */
    fun getBoolean(key: String?): Boolean? = properties[key]?.toBoolean()

    /**
     * A stored value that is not a decimal int makes toInt throw NumberFormatException.
     */
    fun getInteger(key: String): Int? = properties[key]?.toInt()

    /**
     * Returns null when the key is missing or holds null. JSON that fails to parse is logged and
     * then raised as an unchecked IllegalStateException.
     */
    fun getStringList(key: String?): List<String>? {
        properties[key]?.let {
            try {
                return it.fromJsonType(stringListType)
            } catch (e: IOException) {
                timber.log.Timber.e(e)
                throw IllegalStateException("Failed to deserialize SyncSpec")
            }
        } ?: return null
    }

    fun getString(key: String): String? = properties[key]

    fun getKind(): SyncKind? = SyncKind.parse(properties[KEY_KIND])

    fun getType(): SyncType? = SyncType.parse(properties[KEY_TYPE])

    fun setKind(kind: SyncKind) :SyncSpec {
        properties[KEY_KIND] = kind.wireName
        return this
    }

    override fun toString(): String {
        return "SyncSpec{$properties}"
    }

    companion object SyncSpecFactory {
        private const val KEY_KIND = "key:kind"
        private const val KEY_TYPE = "key:type"

        private val stringListType =
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
                .let { type ->
                    Types.newParameterizedType(List::class.java, String::class.java)
                }

        /**
         * The only way to build a spec from outside, because the constructor is private.
         */
        @JvmStatic
        fun create(type: SyncType) = SyncSpec(type)
    }

    enum class SyncKind (val wireName: String) {
        NONE("none"),

        DOWNLOAD("download"),

        DOWNLOAD_EXTRA("download_extra"),

        UPLOAD("upload");

        companion object SyncKindLookup {

            init {
                object : Predicate<SyncSpec> {
                    override fun test(syncSpec: SyncSpec): Boolean = syncSpec.getKind() == DOWNLOAD
                }
                object : Predicate<SyncSpec> {
                    override fun test(syncSpec: SyncSpec): Boolean = syncSpec.getKind() == DOWNLOAD_EXTRA
                }
                object : Predicate<SyncSpec> {
                    override fun test(syncSpec: SyncSpec): Boolean = syncSpec.getKind() == UPLOAD
                }
            }

            @JvmStatic
            fun parse( wireName: String?): SyncKind? {
                return wireName?.let {
                    values().first { it.wireName == wireName }
                }
            }
        }
    }

    /**
     * code is what TypeComparator orders by, and wireName is the text stored under the type key.
     * The codes run from 0 to 22 with none repeated, but they are not in declaration order.
     */
    enum class SyncType(val code: Int, val wireName: String) {
        CATEGORY_LIST(16,"category_list"),
        COMMENTS(6,"comments"),
        COMMUNITY_DETAILS(7,"community_details"),
        CONTENT_DETAILS(5,"content_details"),
        CONTENT_LIST(12,"content_list"),
        CONTENT_QUERY(14,"content_query"),
        CUSTOMER(1,"customer"),
        DOCUMENT_LIST(19,"document_list"),
        INSTANCES(2,"instances"),
        POST_DETAILS(10,"post_details"),
        POST_LIST(9,"post_list"),
        POST_LIST_PINNED(8,"post_list_pinned"),
        SEARCH_USER(21,"search_user"),
        STREAM_CONTENT_LIST(4,"stream_content_list"),
        STREAM_LIST(3,"stream_list"),
        USER(0,"user"),
        USER_LIST(11,"user_list"),
        USER_PROFILE(20,"user_profile"),
        WIDGET_FILE_LIST(13,"widget_file_list"),
        WIDGET_IMAGE_GALLERY(15,"widget_image_gallery"),
        WIDGET_VIDEO(17,"widget_video"),
        WIDGET_IFRAME(18,"widget_iframe"),
        WIDGET_MANDATORY_READ(22,"widget_mandatory_read");



        companion object SyncTypeLookup {

            @JvmStatic
            fun parse(wireName: String?): SyncType? {
                return wireName?.let {
                    values().first { it.wireName == wireName }
                }
            }
        }
    }
}

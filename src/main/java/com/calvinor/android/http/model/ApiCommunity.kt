/*
 * Models a community object from a JSON API. Moshi-generated adapters parse it, and every field is
 * optional. Derived getters choose one identifier from three possible keys and strip nulls from
 * the nested lists, reporting some null elements through OwnerCrashReporter instead of failing. A
 * Builder creates an instance locally and requires only an id. The companion holds the JSON key
 * names and builds two FieldSelection sets from them: a list set, and a details set that adds
 * permission flags. ApiDriveFolder can be written into ContentValues as a JSON string.
 */
package com.calvinor.android.http.model

import android.content.ContentValues
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.http.model.request.FieldSelection
import com.calvinor.android.json.toJson2
import com.calvinor.android.util.OwnerCrashReporter
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every parameter defaults to null, so a partial response still parses; the three id parameters
 * map the separate keys "id", "uid" and "uuid", and any one of them may be the one present.
 */
@JsonClass(generateAdapter = true)
data class ApiCommunity(
    @Json(name = API_ID) val _id: String? = null,
    @Json(name = API_UID) val _uid: String? = null,
    @Json(name = API_UUID) val _uuid: String? = null,
    @Json(name = API_FOLLOWING) val isFollowing: Boolean? = null,
    @Json(name = API_IS_REQUEST_PENDING) val isRequestAccessPending: Boolean? = null,
    @Json(name = API_NOTIFICATIONS_ENABLED) val areNotificationsEnabled: Boolean? = null,
    @Json(name = API_CAN_CONTRIBUTE) val canContribute: Boolean? = null,
    @Json(name = API_CAN_FOLLOW) val canFollow: Boolean? = null,
    @Json(name = API_CAN_MARK_RELEVANT) val canMarkRelevant: Boolean? = null,
    @Json(name = API_CAN_PIN) val canPin: Boolean? = null,
    @Json(name = API_CAN_READ_DESCRIPTION) val canReadDescription: Boolean? = null,
    @Json(name = API_CAN_READ_POSTS) val canReadPosts: Boolean? = null,
    @Json(name = API_CAN_REQUEST_ACCESS) val canRequestAccess: Boolean? = null,
    @Json(name = API_COMMUNITY_URL) val url: LocalizedString? = null,
    @Json(name = API_DESCRIPTION) val description: LocalizedString? = null,
    @Json(name = API_DRIVE_FOLDER) val driveFolder: ApiDriveFolder? = null,
    @Json(name = API_INSTANCE) val instanceId: String? = null,
    @Json(name = API_INSTANCE_DETAILS) val instanceDetails: ApiInstanceDetails? = null,
    @Json(name = API_MEMBERS) val members: List<ApiUser>? = null,
    @Json(name = API_MEMBER_COUNT) val memberCount: String? = null,
    @Json(name = API_PRIVACY) val privacy: String? = null,
    @Json(name = API_POST_STATUSES) val _postStatuses: List<ApiPostStatus?>? = null,
    @Json(name = API_POST_TYPES) val _postTypes: List<PostType?>? = null,
    @Json(name = API_TAGS) val tagUuids: List<String>? = null,
    @Json(name = API_TAGS_DETAILS) val _tagsDetails: List<ApiTagLegacy?>? = null,
    @Json(name = API_THUMBNAIL) val thumbnail: String? = null,
    @Json(name = API_TITLE) val title: LocalizedString? = null
) {

    // Evaluated once when the object is constructed rather than on each access; it is null when
    // driveFolder is null or has no folderId.
    private val driveFolderId = driveFolder?.folderId

    // Takes the first non-null of _id, _uid and _uuid in that order and throws
    // IllegalArgumentException if all three are null; for example _id null and _uid "u1" gives
    // "u1".
    val requiredId: String
        get() = requireNotNull(_id ?: _uid ?: _uuid)

    // Recomputed on every access. For [a, null, b] it reports once and returns [a, b]; a null list
    // returns an empty list without reporting.
    val nonNullPostStatuses: List<ApiPostStatus>
        get() {
            // The "== true" is needed because contains on a null list yields null. The message
            // reads requiredId, so a community with no id throws here instead of being reported.
            if (_postStatuses?.contains(null) == true) {
                OwnerCrashReporter.recordException(
                    IllegalStateException("ApiCommunity id:$requiredId contains a null postStatuses element")
                )
            }

            return _postStatuses?.filterNotNull() ?: emptyList()
        }

    // Same filtering as nonNullPostStatuses, but null elements are dropped without any report.
    val nonNullPostTypes: List<PostType>
        get() = _postTypes?.filterNotNull() ?: emptyList()

    // Keeps only the tag details whose identifier appears in tagUuids, in _tagsDetails order; with
    // tagUuids [t1] and details [t1, t2] the result is [t1].
    val matchingTagsDetails: List<ApiTagLegacy>
        get() {
            // An empty result comes back before the null check below, so an empty or missing list
            // never triggers a report.
            if (tagUuids.isNullOrEmpty() || _tagsDetails.isNullOrEmpty()) {
                return emptyList()
            }

            // After the isNullOrEmpty check both lists are smart-cast to non-null, which is why no
            // safe calls are needed here or below.
            if (_tagsDetails.contains(null)) {
                OwnerCrashReporter.recordException(
                    IllegalStateException("ApiCommunity id:$requiredId contains a null postTags element")
                )
            }

            // tagUuids.contains scans the whole list for each detail, so the cost grows with the
            // product of the two list sizes.
            return _tagsDetails.filterNotNull().filter { tagUuids.contains(it.identifier) }
        }

    // Only id, instanceId, postTypes, thumbnail and title have setters; every other builder field
    // stays null and is passed to build as null.
    class Builder {
        private var areNotificationsEnabled: Boolean? = null
        private var canContribute: Boolean? = null
        private var canFollow: Boolean? = null
        private var canMarkRelevant: Boolean? = null
        private var canReadDescription: Boolean? = null
        private var canReadPosts: Boolean? = null
        private var canRequestAccess: Boolean? = null
        private var description: LocalizedString? = null
        private var driveFolder: ApiDriveFolder? = null
        private var id: String? = null
        private var instanceId: String? = null
        private var isFollowing: Boolean? = null
        private var isRequestAccessPending: Boolean? = null
        private var postStatuses: List<ApiPostStatus?>? = null
        private var postTypes: List<PostType?>? = null
        private var privacy: String? = null
        private var tagUuids: List<String>? = null
        private var tagsDetails: List<ApiTagLegacy?>? = null
        private var thumbnail: String? = null
        private var title: LocalizedString? = null
        private var url: LocalizedString? = null

        /**
         * Each setter returns the same builder through apply, so calls can be chained before
         * build.
         */
        fun setId(id: String): Builder = apply {
            this.id = id
        }

        fun setInstanceId(instanceId: String?): Builder = apply {
            this.instanceId = instanceId
        }

        fun setPostTypes(postTypes: List<PostType?>?): Builder = apply {
            this.postTypes = postTypes
        }

        fun setThumbnail(thumbnail: String?): Builder = apply {
            this.thumbnail = thumbnail
        }

        fun setTitle(title: LocalizedString?): Builder = apply {
            this.title = title
        }

        /**
         * Throws IllegalArgumentException if setId was never called. _uid, _uuid, canPin, members,
         * memberCount and instanceDetails are not passed, so they keep their null defaults.
         */
        fun build() = ApiCommunity(
            _id = requireNotNull(id),
            isFollowing = isFollowing,
            isRequestAccessPending = isRequestAccessPending,
            areNotificationsEnabled = areNotificationsEnabled,
            canContribute = canContribute,
            canFollow = canFollow,
            canMarkRelevant = canMarkRelevant,
            canReadDescription = canReadDescription,
            canReadPosts = canReadPosts,
            canRequestAccess = canRequestAccess,
            url = url,
            description = description,
            driveFolder = driveFolder,
            instanceId = instanceId,
            privacy = privacy,
            _postStatuses = postStatuses,
            _postTypes = postTypes,
            tagUuids = tagUuids,
            _tagsDetails = tagsDetails,
            thumbnail = thumbnail,
            title = title
        )
    }

    // All three properties are nullable without defaults, so a missing key decodes to null.
    @JsonClass(generateAdapter = true)
    data class ApiDriveFolder(
        @Json(name = API_FOLDER_ID) val folderId: String?,
        @Json(name = API_SOURCE) val source: DriveType?,
        @Json(name = API_WEB_URL) val webUrl: String?
    ) {
        companion object {
            private const val API_FOLDER_ID = "folderId"
            private const val API_SOURCE = "source"
            private const val API_WEB_URL = "webUrl"

            /**
             * Stores the folder as a JSON string under key; a null folder puts a null value for
             * that key.
             */
            fun putDriveFolder(values: ContentValues, key: String, driveFolder: ApiDriveFolder?) {
                values.put(key, driveFolder?.toJson2(ApiDriveFolder::class.java))
            }
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()

        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        private const val API_FOLLOWING = "following"
        private const val API_IS_REQUEST_PENDING = "isRequestPending"
        private const val API_NOTIFICATIONS_ENABLED = "notificationsEnabled"
        private const val API_CAN_CONTRIBUTE = "canContribute"
        private const val API_CAN_FOLLOW = "canFollow"
        private const val API_CAN_MARK_RELEVANT = "canMarkRelevant"
        private const val API_CAN_PIN = "canPin"
        private const val API_CAN_READ_DESCRIPTION = "canReadDescription"
        private const val API_CAN_READ_POSTS = "canReadPosts"
        private const val API_CAN_REQUEST_ACCESS = "canRequestAccess"
        /**
         * The API key "canonicalUrl" fills the url property.
         */
        private const val API_COMMUNITY_URL = "canonicalUrl"
        private const val API_DESCRIPTION = "description"
        private const val API_DRIVE_FOLDER = "driveFolder"
        private const val API_INSTANCE = "instance"
        private const val API_INSTANCE_DETAILS = "instanceDetails"
        private const val API_MEMBERS = "members"
        private const val API_MEMBER_COUNT = "memberCount"
        private const val API_PRIVACY = "privacy"
        private const val API_POST_STATUSES = "postStatuses"
        private const val API_POST_TYPES = "postTypes"
        private const val API_TAGS = "tags"
        private const val API_TAGS_DETAILS = "tagsDetails"
        private const val API_THUMBNAIL = "thumbnail"
        private const val API_TITLE = "title"

        /**
         * Post statuses and tag details are requested with the nested selections of their own
         * classes. members, memberCount and instanceDetails are parsed when present but requested
         * by neither selection.
         */
        private val FIELDS = FieldSelection.builder()
            .addElement(API_ID)
            .addElement(API_UID)
            .addElement(API_UUID)
            .addElement(API_CAN_MARK_RELEVANT)
            .addElement(API_CAN_PIN)
            .addElement(API_COMMUNITY_URL)
            .addElement(API_DESCRIPTION)
            .addElement(API_DRIVE_FOLDER)
            .addElement(API_FOLLOWING)
            .addElement(API_INSTANCE)
            .addElement(API_NOTIFICATIONS_ENABLED)
            .addQualifiedElement(API_POST_STATUSES, ApiPostStatus.FIELDS)
            .addElement(API_POST_TYPES)
            .addElement(API_PRIVACY)
            .addElement(API_TAGS)
            .addQualifiedElement(API_TAGS_DETAILS, ApiTagLegacy.FIELDS)
            .addElement(API_THUMBNAIL)
            .addElement(API_TITLE)
            .build()

        /**
         * Refers to the same FieldSelection object as FIELDS.
         */
        val LIST_CONTENT_FIELDS: FieldSelection = FIELDS

        /**
         * Adds the five "can" permission keys and isRequestPending on top of FIELDS; the list
         * selection leaves these flags out, so list results parse them as null.
         */
        val DETAILS_CONTENT_FIELDS: FieldSelection =
            FIELDS.toBuilder()
                .addElement(API_CAN_CONTRIBUTE)
                .addElement(API_CAN_FOLLOW)
                .addElement(API_CAN_READ_DESCRIPTION)
                .addElement(API_CAN_READ_POSTS)
                .addElement(API_CAN_REQUEST_ACCESS)
                .addElement(API_IS_REQUEST_PENDING)
                .build()

        /**
         * Identical to builder(); both entry points return a new, empty Builder.
         */
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

/*
 * Describes a post-list query for one community and language, with an optional cursor, filters,
 * result limit, post types, sort order and tag ids. Callers get a Builder from newBuilder(), call
 * its setters in any order, then call build(), which fills callId and checks the required fields.
 * Only communityId and lang must be set, and every other field stays null unless set.
 */
package com.calvinor.android.http.model.request

data class PostListRequest(
    val callId: String,
    val cursor: String?,
    val communityId: String,
    val hasRelevantComment: Boolean?,
    val isOnlyFollowing: Boolean?,
    val isOnlyPinned: Boolean?,
    val keyword: String?,
    val lang: String,
    val maxResults: Int?,
    val postTypes: List<String>?,
    val sortOrder: List<String>?,
    val tagIds: List<String>?
) {

    /**
     * Every field is nullable, so partial state is allowed until build(). Each setter returns this
     * same Builder for chaining.
     */
    class Builder {

        private var callId: String? = null
        private var communityId: String? = null
        private var cursor: String? = null
        private var hasRelevantComment: Boolean? = null
        private var isOnlyFollowing: Boolean? = null
        private var isOnlyPinned: Boolean? = null
        private var keyword: String? = null
        private var lang: String? = null
        private var maxResults: Int? = null
        private var postTypes: List<String>? = null
        private var sortOrder: List<String>? = null
        private var tagIds: List<String>? = null

        /**
         * requireNotNull throws IllegalArgumentException if setCommunityId or setLang was never
         * called. callId has no setter, so each build() takes a new value from
         * UuidGenerator.generateUuid().
         */
        fun build() = PostListRequest(
            callId = callId ?: UuidGenerator.generateUuid(),
            cursor = cursor,
            communityId = requireNotNull(communityId),
            hasRelevantComment = hasRelevantComment,
            isOnlyFollowing = isOnlyFollowing,
            isOnlyPinned = isOnlyPinned,
            keyword = keyword,
            lang = requireNotNull(lang),
            maxResults = maxResults,
            postTypes = postTypes,
            sortOrder = sortOrder,
            tagIds = tagIds
        )

        fun setCommunityId(communityId: String) =
            apply { this.communityId = communityId }

        /**
         * Passing null clears an earlier cursor, and the other nullable setters work the same way.
         */
        fun setCursor(cursor: String?) =
            apply { this.cursor = cursor }

        fun setOnlyPinned(isOnlyPinned: Boolean?) =
            apply { this.isOnlyPinned = isOnlyPinned }

        fun setOnlyFollowing(isOnlyFollowing: Boolean?) =
            apply { this.isOnlyFollowing = isOnlyFollowing }

        fun setKeyword(keyword: String?) =
            apply { this.keyword = keyword }

        fun setLang(lang: String) =
            apply { this.lang = lang }

        fun setMaxResults(maxResults: Int?) =
            apply { this.maxResults = maxResults }

        fun setPostTypes(postTypes: List<String>?) =
            apply { this.postTypes = postTypes }

        fun setSortOrder(sortOrder: List<String>?) =
            apply { this.sortOrder = sortOrder }

        fun setTagIds(tagIds: List<String>?) =
            apply { this.tagIds = tagIds }

        fun setHasRelevantComment(hasRelevantComment: Boolean?) =
            apply { this.hasRelevantComment = hasRelevantComment }
    }

    companion object {

        @JvmStatic
        fun newBuilder() = Builder()
    }
}

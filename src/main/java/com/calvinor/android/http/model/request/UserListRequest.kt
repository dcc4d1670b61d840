/*
 * Describes a paged user listing that selects users either by feedIds or by userIds, but never by
 * both. Java callers can fill the optional fields through Builder. Both the constructor and build
 * run the init checks, so an inconsistent mix fails at creation with IllegalArgumentException.
 */
package com.calvinor.android.http.model.request

data class UserListRequest(
        val callId: String = UuidGenerator.generateUuid(),
        val cursor: String? = null,
        val feedIds: List<String>? = null,
        val maxResults: Int? = null,
        val sortOrder: String? = null,
        val status: String? = null,
        val userIds: List<String>? = null
) {

    /**
     * Mutable, chainable collector; each setter returns this.
     */
    class Builder {
        
        private var callId: String? = null
        private var cursor: String? = null
        private var feedIds: List<String>? = null
        private var maxResults: Int? = null
        private var sortOrder: String? = null
        private var status: String? = null
        private var userIds: List<String>? = null

        fun build(): UserListRequest {
            // Passes the collected fields straight to the constructor, so the init checks apply
            // here too; callId falls back to a fresh UUID.
            return UserListRequest(callId ?: UuidGenerator.generateUuid(), cursor, feedIds,
                    maxResults, sortOrder, status, userIds)
        }

        fun setCursor(cursor: String?): Builder {
            this.cursor = cursor
            return this
        }

        fun setFeedIds(feedIds: List<String>?): Builder {
            this.feedIds = feedIds
            return this
        }

        fun setMaxResults(maxResults: Int?): Builder {
            this.maxResults = maxResults
            return this
        }

        fun setSortOrder(sortOrder: String?): Builder {
            this.sortOrder = sortOrder
            return this
        }

        fun setStatus(status: String?): Builder {
            this.status = status
            return this
        }

        fun setUserIds(userIds: List<String>?): Builder {
            this.userIds = userIds
            return this
        }
    }

    init {
        // An empty list counts as absent: feedIds=[a] with userIds=[b] fails, while feedIds=[]
        // with userIds=[b] passes.
        require(feedIds.isNullOrEmpty() || userIds.isNullOrEmpty()) {
            "UserListRequest should not contain both feedIds and userIds" }
        // A status made only of spaces is blank, so it fails whenever feedIds is non-empty.
        require(feedIds.isNullOrEmpty() || !status.isNullOrBlank()) {
            "UserListRequest with feedIds should always have status " +
                    "set" }
        // This check uses isNullOrEmpty rather than isNullOrBlank, so with userIds set even a
        // status of a single space is rejected.
        require(userIds.isNullOrEmpty() || (status.isNullOrEmpty() && sortOrder.isNullOrEmpty())) {
            "UserListRequest with userIds should never have sortOrder or status set" }
    }

    companion object {

        @JvmStatic
        fun builder(): Builder {
            return Builder()
        }
    }
}

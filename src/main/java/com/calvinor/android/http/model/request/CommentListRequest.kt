package com.calvinor.android.http.model.request

/**
 * Request for one page of comments on an item. Only callId and commentableItemId are required;
 * every other field may be null.
 */
data class CommentListRequest(val callId: String,
                              val commentableItemId: String,
                              val cursor: String?,
                              val parentId: String?,
                              val maxResults: Int?,
                              val sortOrder: String?,
                              val withAnswers: Boolean?) {


    /**
     * Builder [CommentListRequest] object
     */
    class Builder {

        /**
         * No setter exists for callId or parentId, so build always generates a callId and parentId
         * always stays null.
         */
        private var callId: String? = null
        private var commentableItemId: String? = null
        private var cursor: String? = null
        private var parentId: String? = null
        private var maxResults: Int? = null
        private var sortOrder: String? = null
        private var withAnswers: Boolean? = null

        /**
         * Set call object ID
         *
         * @param commentableItemId call object ID
         *
         * @return call builder
         */
        fun setCommentableItemId(commentableItemId: String?): Builder {
            this.commentableItemId = commentableItemId
            return this
        }

        /**
         * Set current cursor
         *
         * @param cursor current cursor runtime
         *
         * @return call builder
         */
        fun setCursor(cursor: String?): Builder {
            this.cursor = cursor
            return this
        }

        /**
         * Set current max results
         *
         * @param maxResults current max results runtime
         *
         * @return call builder
         */
        fun setMaxResults(maxResults: Int?): Builder {
            this.maxResults = maxResults
            return this
        }

        /**
         * Set current sort order
         *
         * @param sortOrder current sort order runtime
         *
         * @return call builder
         */
        fun setSortOrder(sortOrder: String?): Builder {
            this.sortOrder = sortOrder
            return this
        }

        fun setWithAnswers(withAnswers: Boolean?): Builder {
            this.withAnswers = withAnswers
            return this
        }

        /**
         * Build call object
         *
         * @return call object build from builder
         */
        fun build(): CommentListRequest {
            // Throws IllegalArgumentException when setCommentableItemId was never called or was
            // given null.
            val callCommentableItemId = requireNotNull(commentableItemId)

            // A new callId is generated on each build, so two builds from one builder get
            // different ids.
            return CommentListRequest(callId
                                      ?: UuidGenerator.generateUuid(),
                                      callCommentableItemId,
                                      cursor,
                                      parentId,
                                      maxResults,
                                      sortOrder,
                                      withAnswers)
        }
    }


    companion object {

        /**
         * Create new builder call
         *
         * @return call object builder
         */
        @JvmStatic fun newBuilder(): Builder {
            return Builder()
        }
    }
}

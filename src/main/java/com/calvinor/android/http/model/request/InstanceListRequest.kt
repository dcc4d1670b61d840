package com.calvinor.android.http.model.request

/**
 * Every field except callId is optional and defaults to null, so a bare constructor call requests
 * the first page.
 */
data class InstanceListRequest(val callId: String = UuidGenerator.generateUuid(),
                               val cursor: String? = null,
                               val maxResults: Int? = null,
                               val sortOrder: String? = null) {


    /**
     * Builder [InstanceListRequest] object
     */
    class Builder {

        /**
         * No setter exists for callId, so build always generates a new one.
         */
        private var callId: String? = null
        private var cursor: String? = null
        private var maxResults: Int? = null
        private var sortOrder: String? = null

        /**
         * Set current cursor
         *
         * @param callCursor current cursor runtime
         *
         * @return call builder
         */
        fun setCursor(callCursor: String?): Builder {

            cursor = callCursor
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

        /**
         * Build call object
         *
         * @return call object build from builder
         */
        fun build(): InstanceListRequest {

            // A new callId is generated on each build, so repeated builds from one builder yield
            // distinct requests.
            return InstanceListRequest(callId ?: UuidGenerator.generateUuid(),
                                       cursor,
                                       maxResults,
                                       sortOrder)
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

package com.calvinor.android.usecase

/**
 * State of the loading of a content list.
 * LoadState are distinguished by content type and by key if given.
 */
class LoadState private constructor(
    status: Status,
    val errorMessage: String? = null,
    val key: String? = null,
    val type: ContentType
) {

    /**
     * Whether the loading has been requested.
     */
    private val isRequested: Boolean = status === Status.REQUESTED

    /**
     * Whether the loading is in progress.
     */
    private val isInProgress: Boolean = status === Status.IN_PROGRESS

    /**
     * Whether the loading succeeded.
     */
    private val isSuccess: Boolean = status === Status.SUCCESS

    /**
     * Whether the loading failed.
     */
    private val isError: Boolean = status === Status.ERROR

    /**
     * Enum for status of load of a content list.
     *
     *  * ERROR means the loading process encountered an error.
     *  * IN_PROGRESS means the content list is currently loading.
     *  * REQUESTED means the loading of the content list has been requested.
     *  * SUCCESS means the loading process is over.
     *
     */
    private enum class Status {
        ERROR,
        IN_PROGRESS,
        REQUESTED,
        SUCCESS
    }

    /**
     * Content type that could be asked
     */
    enum class ContentType {
        CATEGORY_LIST,
        COMMENTS,
        COMMUNITY_DETAILS,
        COMMUNITY_LIST,
        COMMUNITY_LIST_SUBSCRIBED,
        CONTENT_DETAILS,
        CUSTOMER,
        DOCUMENT_LIST,
        INSTANCES,
        POST_DETAILS,
        POST_LIST,
        POST_LIST_PINNED,
        STREAM_CONTENT_LIST,
        STREAM_LIST,
        USER,
        USER_DIRECTORY_DETAILS,
        SEARCH_USER,
        USER_PROFILE,
        WIDGET_FILE_LIST,
        WIDGET_IMAGE_GALLERY,
        WIDGET_VIDEO,
        WIDGET_MANDATORY_READ,
        WIDGET_IFRAME
    }

    /**
     * The status flags are computed once at construction, so a LoadState never changes state; a
     * new instance is built for each transition.
     */
    fun isError(): Boolean {
        return isError
    }

    fun isInProgress(): Boolean {
        return isInProgress
    }

    fun isRequested(): Boolean {
        return isRequested
    }

    fun isSuccess(): Boolean {
        return isSuccess
    }

    /**
     * Factories are the only way to build a LoadState, so exactly one of the four status flags is
     * ever true.
     */
    companion object Factory {

        /**
         * Exposed as a plain static field for Java callers; it lists only three of the content
         * types, not every ContentType.
         */
        @JvmField
        val allTypes = listOf(ContentType.USER, ContentType.CUSTOMER, ContentType.INSTANCES)

        /**
         * JvmOverloads gives Java callers a requested(type) overload without a key; the other
         * factories take the key explicitly from Java.
         */
        @JvmStatic
        @JvmOverloads
        fun requested(type: ContentType, key: String? = null): LoadState {
            return LoadState(Status.REQUESTED, type = type, key = key)
        }

        @JvmStatic
        fun inProgress(type: ContentType, key: String? = null): LoadState {
            return LoadState(Status.IN_PROGRESS, type = type, key = key)
        }

        @JvmStatic
        fun error(type: ContentType, key: String?, errorMessage: String): LoadState {
            return LoadState(Status.ERROR, errorMessage, type = type, key = key)
        }

        @JvmStatic
        fun success(type: ContentType, key: String? = null): LoadState {
            return LoadState(Status.SUCCESS, type = type, key = key)
        }

    }

}

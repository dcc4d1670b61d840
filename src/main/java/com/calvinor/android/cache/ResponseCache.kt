package com.calvinor.android.cache

import com.calvinor.android.util.date.Instant

/**
 * Remembers when each kind of response was last synced, so callers can skip a reload while the
 * data is still fresh. The sync loaders store the time of a successful sync; the view models and
 * repositories ask whether an entry has expired.
 */
interface ResponseCache {

    /** Stream list (one entry). */
    fun setCurrent(time: Instant)
    fun isCurrentExpired(): Boolean

    /** Content-list blocks of a content, by block key. */
    fun putInstance(key: Int, time: Instant)
    fun isInstanceExpired(key: Int): Boolean

    /** Contents of a stream configuration. */
    fun putUser(streamConfigurationId: String, time: Instant)
    fun isUserExpired(streamConfigurationId: String): Boolean

    /** Content details, by content id. */
    fun putFile(contentId: String, time: Instant)
    fun isFileExpired(contentId: String): Boolean
    fun shouldRefreshContent(contentId: String): Boolean

    /** Comments of a commentable item (content or post). */
    fun putImage(commentableItemId: String, time: Instant)
    fun shouldRefreshComments(commentableItemId: String): Boolean

    /** Post details, by post id. */
    fun putGroup(postId: String, time: Instant)
    fun isGroupExpired(postId: String): Boolean

    /** Community details, regular and pinned post lists, by community id. */
    fun putArticle(communityId: String, time: Instant)
    fun putComment(communityId: String, time: Instant)
    fun putEvent(communityId: String, time: Instant)

    /** Forgets every entry, e.g. on sign-out. */
    fun clearAll()
}

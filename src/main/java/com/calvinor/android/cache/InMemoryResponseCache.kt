package com.calvinor.android.cache

import com.calvinor.android.content.Clock
import com.calvinor.android.util.date.Instant

/**
 * [ResponseCache] kept in memory for the life of the process: an entry has expired when it was
 * never stored, or when it is older than [maxAgeMillis] by [clock].
 */
class InMemoryResponseCache @JvmOverloads constructor(
    private val clock: Clock,
    private val maxAgeMillis: Long = DEFAULT_MAX_AGE_MILLIS
) : ResponseCache {

    private val times = HashMap<String, Instant>()

    private fun put(kind: String, key: String, time: Instant) {
        synchronized(times) { times["$kind/$key"] = time }
    }

    private fun isExpired(kind: String, key: String): Boolean {
        val time = synchronized(times) { times["$kind/$key"] } ?: return true
        return clock.currentTimeMillis() - time.millis > maxAgeMillis
    }

    override fun setCurrent(time: Instant) = put(CURRENT, "", time)
    override fun isCurrentExpired() = isExpired(CURRENT, "")
    override fun putInstance(key: Int, time: Instant) = put(INSTANCE, key.toString(), time)
    override fun isInstanceExpired(key: Int) = isExpired(INSTANCE, key.toString())
    override fun putUser(streamConfigurationId: String, time: Instant) = put(STREAM, streamConfigurationId, time)
    override fun isUserExpired(streamConfigurationId: String) = isExpired(STREAM, streamConfigurationId)
    override fun putFile(contentId: String, time: Instant) = put(CONTENT, contentId, time)
    override fun isFileExpired(contentId: String) = isExpired(CONTENT, contentId)
    override fun shouldRefreshContent(contentId: String) = isExpired(CONTENT, contentId)
    override fun putImage(commentableItemId: String, time: Instant) = put(COMMENTS, commentableItemId, time)
    override fun shouldRefreshComments(commentableItemId: String) = isExpired(COMMENTS, commentableItemId)
    override fun putGroup(postId: String, time: Instant) = put(POST, postId, time)
    override fun isGroupExpired(postId: String) = isExpired(POST, postId)
    override fun putArticle(communityId: String, time: Instant) = put(COMMUNITY, communityId, time)
    override fun putComment(communityId: String, time: Instant) = put(POSTS, communityId, time)
    override fun putEvent(communityId: String, time: Instant) = put(PINNED_POSTS, communityId, time)

    override fun clearAll() {
        synchronized(times) { times.clear() }
    }

    companion object {
        const val DEFAULT_MAX_AGE_MILLIS = 5 * 60 * 1000L
        private const val CURRENT = "streams"
        private const val INSTANCE = "block"
        private const val STREAM = "stream"
        private const val CONTENT = "content"
        private const val COMMENTS = "comments"
        private const val POST = "post"
        private const val COMMUNITY = "community"
        private const val POSTS = "posts"
        private const val PINNED_POSTS = "pinned"
    }
}

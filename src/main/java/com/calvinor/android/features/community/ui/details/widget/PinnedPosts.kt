/*
 * Models a community's pinned content as either one post (Single) or several (Multiple). It
 * defines equality so that list diffing treats rebuilt copies as unchanged. Posts are compared
 * with isContentEqual, not equals, and neither type compares shouldFormatMentions.
 */
package com.calvinor.android.features.community.ui.details.widget

import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.Post

sealed class PinnedPosts {
    class Single(
        val communityId: String,
        val community: Community,
        val shouldFormatMentions: Boolean,
        val pinnedPost: Post
    ) : PinnedPosts() {

        override fun toString(): String {
            return "Single(communityId=$communityId, community=$community, shouldFormatMentions=$shouldFormatMentions, pinnedPost=$pinnedPost)"
        }

        /**
         * Example: two Singles with the same communityId and community, whose posts are
         * content-equal, are equal even if one has shouldFormatMentions true and the other false.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Single

            if (communityId != other.communityId) return false
            if (community != other.community) return false
            if (!pinnedPost.isContentEqual(other.pinnedPost)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = communityId.hashCode()
            result = 31 * result + community.hashCode()
            result = 31 * result + pinnedPost.hashCode()
            return result
        }
    }

    class Multiple(
        private val communityId: String,
        private val community: Community,
        val pinnedPosts: List<Single>
    ) : PinnedPosts() {

        override fun toString(): String {
            return "Multiple(communityId=$communityId, community=$community, pinnedPosts=$pinnedPosts)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Multiple

            if (communityId != other.communityId) return false
            if (community != other.community) return false
            // A size mismatch ends the check early. After that, items are compared in pairs by
            // index, so the same posts in another order are not equal.
            if (pinnedPosts.size != other.pinnedPosts.size) return false

            for ((index, post) in pinnedPosts.withIndex()) {
                // Repeats the Single.equals checks for each item instead of calling it.
                if (post.communityId != other.pinnedPosts[index].communityId) return false
                if (post.community != other.pinnedPosts[index].community) return false
                if (!post.pinnedPost.isContentEqual(other.pinnedPosts[index].pinnedPost)) return false
            }

            return true
        }

        override fun hashCode(): Int {
            var result = communityId.hashCode()
            result = 31 * result + community.hashCode()
            // Uses the list's hashCode, which combines each Single.hashCode in order.
            result = 31 * result + pinnedPosts.hashCode()
            return result
        }
    }
}

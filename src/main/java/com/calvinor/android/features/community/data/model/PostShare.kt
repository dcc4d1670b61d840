/*
 * Holds one row linking a post to a community, with an optional author and posting time and two
 * flags, and gives it value semantics over all six properties.
 */
package com.calvinor.android.features.community.data.model

import com.calvinor.android.database.model.DbInstant
import com.squareup.sqldelight.ColumnAdapter

class PostShare(
	val postId: String,
	val communityId: String,
	val authorId: String?,
	val postedAt: DbInstant?,
	val pinned: Boolean,
	val origin: Boolean
) {

	override fun toString(): String {
		return """
  			|DbPostShare [
  			|  postShare_post_id: $postId
  			|  postShare_community_id: $communityId
  			|  postShare_author_id: $authorId
  			|  postShare_posted_at: $postedAt
  			|  postShare_pinned: $pinned
  			|  postShare_origin: $origin
  			|]
  			""".trimMargin()
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is PostShare) return false

		return postId == other.postId &&
			communityId == other.communityId &&
			authorId == other.authorId &&
			postedAt == other.postedAt &&
			pinned == other.pinned &&
			origin == other.origin
	}

	override fun hashCode(): Int {
		var result = postId.hashCode()
		result = 31 * result + communityId.hashCode()
		result = 31 * result + (authorId?.hashCode() ?: 0)
		result = 31 * result + (postedAt?.hashCode() ?: 0)
		// The flags contribute 1 or 0 here; with pinned true and origin false, the last two steps
		// give 31 * (31 * r + 1) + 0 for the running value r.
		result = 31 * result + (if (pinned) 1 else 0)
		result = 31 * result + (if (origin) 1 else 0)
		return result
	}

	/**
	 * Only postedAt needs conversion: its adapter stores DbInstant as a Long.
	 */
	class PostShareAdapter(
		val postShare_posted_atAdapter: ColumnAdapter<DbInstant, Long>
	)
}

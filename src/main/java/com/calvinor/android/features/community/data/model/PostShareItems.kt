/*
 * Bundles a PostShare with the community, community instance and author resolved for it, any of
 * which may be missing. Equality and hashing delegate to each part's own equals and hashCode.
 */
package com.calvinor.android.features.community.data.model

import com.calvinor.android.features.core.datasource.DbInstance
import com.calvinor.android.features.user.directory.converters.DbUserSimpleView

class PostShareItems(
	val community: DbCommunity?,
	val communityInstance: DbInstance?,
	val postShare: PostShare,
	val author: DbUserSimpleView?
) {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is PostShareItems) return false

		return community == other.community &&
			communityInstance == other.communityInstance &&
			postShare == other.postShare &&
			author == other.author
	}

	override fun hashCode(): Int {
		// Nullable parts hash to 0, so an item with no community starts from 0 before the other
		// parts are folded in.
		var result = community?.hashCode() ?: 0
		result = 31 * result + (communityInstance?.hashCode() ?: 0)
		result = 31 * result + postShare.hashCode()
		result = 31 * result + (author?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "DbPostShareItems(" +
			"community=$community, " +
			"communityInstance=$communityInstance, " +
			"postShare=$postShare, " +
			"author=$author" +
		")"
	}
}

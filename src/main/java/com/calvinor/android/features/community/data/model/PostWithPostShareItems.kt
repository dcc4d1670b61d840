/*
 * Pairs a Post with its share items; two pairs are equal only when the posts are equal and the
 * item lists match element by element in the same order.
 */
package com.calvinor.android.features.community.data.model

class PostWithPostShareItems(val post: Post, val postShareItems: List<PostShareItems>) {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is PostWithPostShareItems) return false

		return post == other.post && postShareItems == other.postShareItems
	}

	override fun hashCode(): Int {
		var result = post.hashCode()
		result = 31 * result + postShareItems.hashCode()
		return result
	}

	override fun toString(): String {
		return "DbPostWithPostShareItems(post=$post, postShareItems=$postShareItems)"
	}
}

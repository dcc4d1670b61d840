/*
 * Wraps a single nullable Long comment count, printed as post_comment_count; callers must handle
 * null separately from zero.
 */
package com.calvinor.android.features.community.data.model

data class QueryCommentCount (
  val postCommentCount: Long?
) {
  override fun toString(): String = """
  |QueryCommentCount [
  |  post_comment_count: $postCommentCount
  |]
  """.trimMargin()
}

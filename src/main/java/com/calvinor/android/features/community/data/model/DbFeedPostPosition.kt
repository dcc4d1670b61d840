/*
 * Pairs a post id with a Long position and, unlike the community post position rows, carries no
 * community id; toString prints feedPostPosition_ names.
 */
package com.calvinor.android.features.community.data.model

data class DbFeedPostPosition (
  val feedPostPosition_post_id: String,
  val position: Long
) {
  override fun toString(): String = """
  |DbFeedPostPosition [
  |  feedPostPosition_post_id: $feedPostPosition_post_id
  |  feedPostPosition_position: $position
  |]
  """.trimMargin()
}

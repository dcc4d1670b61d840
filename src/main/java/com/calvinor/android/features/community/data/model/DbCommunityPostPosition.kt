/*
 * Same three fields as DbCommunityPinnedPostPosition, a post id, a community id and a Long
 * position, in a separate type; toString uses the communityPostPosition_ column names.
 */
package com.calvinor.android.features.community.data.model

data class DbCommunityPostPosition (
  val communityPostPosition_post_id: String,
  val communityPostPosition_community_id: String,
  val position: Long
) {
  override fun toString(): String = """
  |DbCommunityPostPosition [
  |  communityPostPosition_post_id: $communityPostPosition_post_id
  |  communityPostPosition_community_id: $communityPostPosition_community_id
  |  communityPostPosition_position: $position
  |]
  """.trimMargin()
}

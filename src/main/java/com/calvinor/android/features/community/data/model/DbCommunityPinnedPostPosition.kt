/*
 * Holds a post id, the community id it is recorded under and a Long position; toString prints each
 * of the three fields under its communityPinnedPostPosition_ column name.
 */
package com.calvinor.android.features.community.data.model

data class DbCommunityPinnedPostPosition (
  val communityPinnedPostPosition_post_id: String,
  val communityPinnedPostPosition_community_id: String,
  val position: Long
) {
  override fun toString(): String = """
  |DbCommunityPinnedPostPosition [
  |  communityPinnedPostPosition_post_id: $communityPinnedPostPosition_post_id
  |  communityPinnedPostPosition_community_id: $communityPinnedPostPosition_community_id
  |  communityPinnedPostPosition_position: $position
  |]
  """.trimMargin()
}

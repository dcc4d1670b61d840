/*
 * Same shape as DbCommunityAllPosition, a community id and a Long position, but kept as its own
 * type; toString labels the position communityFollowedPosition_position.
 */
package com.calvinor.android.features.community.data.model

data class DbCommunityFollowedPosition (
  val communityFollowedPosition_community_id: String,
  val position: Long
) {
  override fun toString(): String = """
  |DbCommunityFollowedPosition [
  |  communityFollowedPosition_community_id: $communityFollowedPosition_community_id
  |  communityFollowedPosition_position: $position
  |]
  """.trimMargin()
}

/*
 * Pairs a community id with a Long position; toString prints the position as
 * communityAllPosition_position, its column name.
 */
package com.calvinor.android.features.community.data.model

data class DbCommunityAllPosition (
  val communityAllPosition_community_id: String,
  val position: Long
) {
  override fun toString(): String = """
  |DbCommunityAllPosition [
  |  communityAllPosition_community_id: $communityAllPosition_community_id
  |  communityAllPosition_position: $position
  |]
  """.trimMargin()
}

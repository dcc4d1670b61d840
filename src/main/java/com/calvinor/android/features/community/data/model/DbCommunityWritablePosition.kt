/*
 * Another community id and Long position pair, shaped like DbCommunityAllPosition but its own
 * type; toString prints the position as communityWritablePosition_position.
 */
package com.calvinor.android.features.community.data.model

data class DbCommunityWritablePosition (
  val communityWritablePosition_community_id: String,
  val position: Long
) {
  override fun toString(): String = """
  |DbCommunityWritablePosition [
  |  communityWritablePosition_community_id: $communityWritablePosition_community_id
  |  communityWritablePosition_position: $position
  |]
  """.trimMargin()
}

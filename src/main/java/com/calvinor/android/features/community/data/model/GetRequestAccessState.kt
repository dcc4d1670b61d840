/*
 * Carries just the two request-access flags that DbCommunity also holds, both nullable; toString
 * prints them under the same community_ column names DbCommunity uses.
 */
package com.calvinor.android.features.community.data.model

data class GetRequestAccessState (
  val canRequestAccess: Boolean?,
  val isRequestAccessPending: Boolean?
) {
  override fun toString(): String = """
  |GetRequestAccessState [
  |  community_can_request_access: $canRequestAccess
  |  community_is_request_access_pending: $isRequestAccessPending
  |]
  """.trimMargin()
}

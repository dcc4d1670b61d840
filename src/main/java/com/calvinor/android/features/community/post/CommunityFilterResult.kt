/*
 * Holds either the loaded Community or an error message, as produced by ResponseResult.toResponse.
 */
package com.calvinor.android.features.community.post

/** Result from requesting a community. */
sealed class CommunityFilterResult {
    data class Success(val community: Community) : CommunityFilterResult()
    data class Error(val errorMsg: String) : CommunityFilterResult()
}

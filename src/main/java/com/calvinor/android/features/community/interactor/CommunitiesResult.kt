/*
 * Result of a communities page request: either the page's communities with a nullable cursor, or
 * an error message.
 */
package com.calvinor.android.features.community.interactor

import com.calvinor.android.features.community.post.Community

sealed class CommunitiesResult {
    data class Success(
        val communities: List<Community>,
        val cursor: String?
    ) : CommunitiesResult()

    data class Error(
        val error: String
    ) : CommunitiesResult()
}

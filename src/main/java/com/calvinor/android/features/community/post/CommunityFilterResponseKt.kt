/*
 * Converts a ResponseResult into a CommunityFilterResult. A success's community is mapped with
 * toModel using the given providerKind, and an error keeps only its message.
 */
package com.calvinor.android.features.community.post

import com.calvinor.android.common2.ResponseResult
import com.calvinor.android.features.base.model.ProviderKind
import com.calvinor.android.features.community.post.mapper.toModel

fun ResponseResult.toResponse(providerKind: ProviderKind?): CommunityFilterResult {
    return when (this) {
        is ResponseResult.SuccessResponse -> CommunityFilterResult.Success(
                toModel(this.response.community, providerKind)
        )
        is ResponseResult.ErrorResponse -> CommunityFilterResult.Error(this.errorMsg)
    }
}

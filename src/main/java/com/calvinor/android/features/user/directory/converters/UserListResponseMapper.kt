/*
 * Converts a shared user-list result into the feature's UserListResult, keeping error messages and
 * mapping each user with toUserSimple.
 */
package com.calvinor.android.features.user.directory.converters

import com.calvinor.android.common2.UserSimpleListResult as CommonUserSimpleListResult
import com.calvinor.android.features.user.directory.model.UserListResult

fun CommonUserSimpleListResult.toListResponse(): UserListResult {
    return when (this) {
        is CommonUserSimpleListResult.Error -> UserListResult.Error(errorMsg = this.errorMsg)
        is CommonUserSimpleListResult.Success -> {
            // The cursor is kept only when hasMore is true, and false or null gives a null cursor.
            UserListResult.Success(
                cursor = if (this.response.hasMore == true) this.response.cursor else null,
                userList = this.response.userList?.map { toUserSimple(it) } ?: emptyList()
            )
        }
    }
}

/*
 * Converts a shared profile result into the feature's UserProfileResult, keeping an error's
 * message and passing a successful response's profile to toUserProfile.
 */
package com.calvinor.android.features.user.directory.converters

import com.calvinor.android.common2.UserProfileResult as CommonUserProfileResult
import com.calvinor.android.features.user.directory.model.UserProfileResult

fun CommonUserProfileResult.toProfileResponse(): UserProfileResult {
    return when (this) {
        is CommonUserProfileResult.Error -> UserProfileResult.Error(errorMsg = this.errorMsg)
        is CommonUserProfileResult.Success -> {
            UserProfileResult.Success(
                userProfile = toUserProfile(this.response.userProfile)
            )
        }
    }
}

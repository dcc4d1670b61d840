/*
 * Profile fetch outcome: either a UserProfile or an error message string.
 */
package com.calvinor.android.features.user.directory.model

sealed class UserProfileResult {
    data class Success(val userProfile: UserProfile) : UserProfileResult()
    data class Error(val errorMsg: String) : UserProfileResult()
}

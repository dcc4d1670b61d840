/*
 * Success carries an ApiUserProfileResponse and Error carries only a message; because the class is
 * sealed, an exhaustive when covers both cases.
 */
package com.calvinor.android.common2

import com.calvinor.android.http.model.response.ApiUserProfileResponse

/**
 * User profile API result
 */
sealed class UserProfileResult {
    data class Success(val response: ApiUserProfileResponse) : UserProfileResult()
    data class Error(val errorMsg : String) : UserProfileResult()
}

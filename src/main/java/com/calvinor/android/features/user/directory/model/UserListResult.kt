/*
 * User list fetch outcome: users with a nullable cursor, or an error message.
 */
package com.calvinor.android.features.user.directory.model

sealed class UserListResult {
    data class Success(val userList: List<UserSimple>, val cursor: String?) : UserListResult()
    data class Error(val errorMsg: String) : UserListResult()
}

package com.calvinor.android.widget

import com.calvinor.android.features.base.model.User

/**
 * Model for [UsersStackView]
 *
 * @param displayedUsers a list of [User] to be displayed in [UsersStackView]
 * @param totalUsersCount the total amount of users.
 */
data class UsersStackItem(
    val displayedUsers: List<User> = emptyList(),
    val totalUsersCount: Int = 0
)

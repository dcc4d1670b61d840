package com.calvinor.android.widget

import com.calvinor.android.features.base.model.User2

/**
 * Model for [UsersStackView]
 *
 * @param displayedUsers a list of [User2] to be displayed in [UsersStackView]
 * @param totalUsersCount the total amount of users.
 */
data class UsersStackItem(
    val displayedUsers: List<User2> = emptyList(),
    val totalUsersCount: Int = 0
)

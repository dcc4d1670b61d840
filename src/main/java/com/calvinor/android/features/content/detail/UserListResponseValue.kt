package com.calvinor.android.features.content.detail

import com.calvinor.android.features.base.model.User
import com.calvinor.android.usecase.BaseTask

/**
 * Pairs a nullable cursor string with a list of users as a task response.
 */
data class UserListResponseValue(val cursor: String?, val users: List<User>) : BaseTask.ResponseValues

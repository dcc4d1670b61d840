/*
 * Holds a mentioned user's details; id and both names are required, and the other three default to
 * null.
 */
package com.calvinor.android.features.community.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbMentionDetails(
    val id: String,
    val firstName: String,
    val lastName: String,
    val email: String? = null,
    val fullName: String? = null,
    val profilePictureUrl: String? = null
)

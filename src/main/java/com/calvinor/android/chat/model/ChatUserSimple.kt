/*
 * Carries a user's id and optional name, picture and job title only.
 */
package com.calvinor.android.chat.model

data class ChatUserSimple(
    val id: String,
    val fullName: String?,
    val thumbnailURL: String?,
    val jobTitle: String?
)

/*
 * Carries an owner's id, nickname and optional job title.
 */
package com.calvinor.android.chat.model

data class ChatOwnerParam(
    val id: String,
    val nickname: String,
    val jobTitle: String?
)

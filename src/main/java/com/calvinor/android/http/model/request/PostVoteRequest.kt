/*
 * Pairs post id with a Direction vote; callId defaults if omitted.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.Direction

data class PostVoteRequest @JvmOverloads constructor(
    val callId: String = UuidGenerator.generateUuid(),
    val id: String,
    val vote: Direction
)

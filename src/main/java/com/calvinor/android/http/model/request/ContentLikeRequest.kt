/*
 * Carries a call ID and the ID of the content to like.
 */
package com.calvinor.android.http.model.request

data class ContentLikeRequest @JvmOverloads constructor(val callId: String = UuidGenerator.generateUuid(),
                                                        val id: String)

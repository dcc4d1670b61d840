package com.calvinor.android.http.model.request

/**
 * Because of JvmOverloads, Java callers may pass only id and receive a generated callId.
 */
data class ContentLikeRequest @JvmOverloads constructor(val callId: String = CallIdGenerator.generate(),
                                                        val id: String)

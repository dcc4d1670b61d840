/*
 * Names the organization and social network for an authorization URL call; Java callers may omit
 * the call ID.
 */
package com.calvinor.android.http.model.request

data class GetSocialNetworkAuthorizeUrlRequest @JvmOverloads constructor(val callId: String = UuidGenerator.generateUuid(),
                                                                         val organizationId: String,
                                                                         val socialNetworkId: String)

/*
 * Sealed state whose single Init case carries the PostIdentifier to start from.
 */
package com.calvinor.android.features.community.post

sealed class PostInitState {
    data class Init(val postIdentifier: PostIdentifier) : PostInitState()
}

/*
 * Outcome of loading a post: the Post on success, or an error message.
 */
package com.calvinor.android.features.community.post

sealed class PostLoadResult {

    data class Success(val post: Post) : PostLoadResult()

    data class Error(val errorMsg: String) : PostLoadResult()
}

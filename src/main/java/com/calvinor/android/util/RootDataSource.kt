package com.calvinor.android.util

/**
 * Checks the device before a session is read: the sign-in stops with the error message of
 * [Thumbnail.Error] (shown in the root dialog of the launch screen) when the device fails it.
 */
interface RootDataSource {
    fun getThumbnail(): Thumbnail
}

/**
 * Outcome of [RootDataSource.getThumbnail].
 */
sealed class Thumbnail {
    object Success : Thumbnail()
    data class Error(val errorMsg: String) : Thumbnail()
}

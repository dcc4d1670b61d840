/*
 * Three load states: Loading carries nothing, Error carries a message, and Content carries data.
 */
package com.calvinor.android.common2

sealed class Resource<T> {
    class Loading<T> : Resource<T>()
    data class Error<T>(val errorMessage: String) : Resource<T>()
    data class Content<T>(val data: T) : Resource<T>()
}

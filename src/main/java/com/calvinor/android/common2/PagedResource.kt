/*
 * Paged load states: Idle and Loading carry nothing, LoadingMoreContent and Content carry data,
 * and LoadingMoreError and Error carry a message.
 */
package com.calvinor.android.common2

sealed class PagedResource<T> {
    class Idle<T> : PagedResource<T>()
    class Loading<T> : PagedResource<T>()
    data class LoadingMoreContent<T>(val data: T) : PagedResource<T>()
    data class LoadingMoreError<T>(val errorMessage: String) : PagedResource<T>()
    data class Error<T>(val errorMessage: String) : PagedResource<T>()
    data class Content<T>(val data: T) : PagedResource<T>()
}

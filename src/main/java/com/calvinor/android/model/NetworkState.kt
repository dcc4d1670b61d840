package com.calvinor.android.model

/**
 * State of a paged network load: ready (nothing pending), empty (loading, nothing yet) or failed.
 */
sealed class NetworkState {

    object ReadyStatus : NetworkState()

    object EmptyStatus : NetworkState()

    data class ErrorStatus(val errorMessage: String?) : NetworkState()
}

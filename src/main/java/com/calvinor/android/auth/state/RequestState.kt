package com.calvinor.android.auth.state

/**
 * A message from the app to the workflow page (see WorkflowMappingKt.toJsMessage).
 */
sealed class RequestState {
    object Started : RequestState()
    object Finished : RequestState()
    data class Request(val data: String?) : RequestState()
    object Pending : RequestState()
    object Idle : RequestState()
}

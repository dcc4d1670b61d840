package com.calvinor.android.auth.state

/**
 * A message from the workflow page to the app (see WorkflowMappingKt.toNativeMessage).
 */
sealed class DialogState {
    object Opened : DialogState()
    data class OpenRequest(val data: String) : DialogState()
    object Closed : DialogState()
    object Cancelled : DialogState()
    data class DisplayConf(val title: String?, val isEdit: Boolean, val isSave: Boolean) : DialogState()
}

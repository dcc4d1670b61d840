/*
 * Converts between native workflow state and the messages exchanged with the web workflow.
 * Outgoing RequestState values become JsMessage actions, and incoming JsMessage actions become
 * DialogState values. Only Request sends a payload, and only OpenRequest and DisplayConf read one.
 */
package com.calvinor.android.features.workflow.data

import com.calvinor.android.auth.state.DialogState
import com.calvinor.android.auth.state.DialogState.*
import com.calvinor.android.auth.state.RequestState
import com.calvinor.android.auth.state.RequestState.*
import com.calvinor.android.features.workflow.data.model.JsDataConfiguration
import com.calvinor.android.features.workflow.data.model.JsMessage
import com.calvinor.android.features.workflow.data.model.WorkflowAction.*
import com.calvinor.android.json.fromJson

fun RequestState.toJsMessage() = when (this) {
    Started -> JsMessage(EDIT_PRESSED)
    Finished -> JsMessage(CANCEL_PRESSED)
    is Request -> JsMessage(REQUEST_INFO, data)
    Pending -> JsMessage(SAVE_PRESSED)
    Idle -> JsMessage(REFRESH_REQUESTS)
}

/**
 * Returns null for a message with no action, so callers can drop it. requireNotNull throws when
 * OPEN_REQUEST or DISPLAY_CONF arrives without data, and any unlisted action throws
 * IllegalStateException.
 */
fun JsMessage.toNativeMessage(): DialogState? {
    return when (type) {
        ACK_CANCEL_PRESSED -> Opened
        OPEN_REQUEST -> OpenRequest(requireNotNull(data))
        GET_REQUEST -> Closed
        CLOSE_REQUEST -> Cancelled
        DISPLAY_CONF -> {
            val data = data?.let { it.fromJson(JsDataConfiguration::class.java) }
            val title = requireNotNull(data).title
            val actionButtons = data.actionButtons
            // A missing action_buttons object or flag counts as hidden: {"edit":true} gives
            // editVisible true and saveVisible false.
            val editVisible = actionButtons?.edit == true
            val saveVisible = actionButtons?.save == true
            DisplayConf(title, editVisible, saveVisible)
        }
        null -> null
        else -> error("Unexpected $type from workflow to native")
    }
}

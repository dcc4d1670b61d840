/*
 * Lists the workflow action names exchanged as JSON, and Moshi maps each constant to the string in
 * its @Json annotation. Each constant also carries an identical private matcher string. The empty
 * companion object gives a target for extension functions declared on WorkflowAction.Companion.
 */
package com.calvinor.android.features.workflow.data.model

import com.squareup.moshi.Json

enum class WorkflowAction(private val matcher: String) {
    @Json(name = "edit_pressed")
    EDIT_PRESSED("edit_pressed"),

    @Json(name = "cancel_pressed")
    CANCEL_PRESSED("cancel_pressed"),

    @Json(name = "ack_cancel_pressed")
    ACK_CANCEL_PRESSED("ack_cancel_pressed"),

    @Json(name = "request_info")
    REQUEST_INFO("request_info"),

    @Json(name = "save_pressed")
    SAVE_PRESSED("save_pressed"),

    @Json(name = "refresh_requests")
    REFRESH_REQUESTS("refresh_requests"),

    @Json(name = "open_request")
    OPEN_REQUEST("open_request"),

    @Json(name = "get_request")
    GET_REQUEST("get_request"),

    @Json(name = "close_request")
    CLOSE_REQUEST("close_request"),

    @Json(name = "display_conf")
    DISPLAY_CONF("display_conf");

    companion object
}

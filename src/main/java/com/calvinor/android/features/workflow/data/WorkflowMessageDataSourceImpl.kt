/*
 * Connects Android to a workflow hosted in a WebView, acting as a MessageChannel. JavaScript calls
 * postMessage with JSON, which is parsed to a JsMessage, mapped to a DialogState and handed to the
 * registered listener on the UI thread. Parse or mapping failures are logged and reported through
 * onClosed instead. Outgoing RequestState values are mapped to a JsMessage, wrapped, serialized
 * and dispatched into the page as a getMobileMessages CustomEvent.
 */
package com.calvinor.android.features.workflow.data

import android.app.Activity
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import logging.core.Logger
import com.calvinor.android.auth.workflow.MessageChannel
import com.calvinor.android.auth.state.RequestState
import com.calvinor.android.features.workflow.data.model.JsMessage
import com.calvinor.android.features.workflow.data.model.JsMessageWrapper
import com.calvinor.android.json.fromJson
import com.calvinor.android.json.toJson

/**
 * Implementation of [MessageChannel] using a web workflow
 *
 * This implementation provides a [JavascriptInterface] via the [postMessage] method for javascript to communicate with Android.
 */
class WorkflowMessageDataSourceImpl(
    private val context: Activity,
    private val webView: WebView
) : MessageChannel {

    fun getListener() = listener

    private var listener: MessageChannel.Listener? = null

    override fun setListener(listener: MessageChannel.Listener?) {
        this.listener = listener
    }

    /**
     * JavaScript interface methods run on a WebView background thread, not the main thread, so
     * every listener call is posted with runOnUiThread.
     */
    @JavascriptInterface
    fun postMessage(jsonData: String?) {
        jsonData?.let {
            try {
                val message = it.fromJson(JsMessage::class.java)
                // A null parse result or a null action ends the call quietly, without notifying
                // the listener.
                val nativeMessage = message?.toNativeMessage() ?: return
                context.runOnUiThread {
                    listener?.onMessage(nativeMessage)
                }
            } catch (e: Exception) {
                Logger.error("Failed to parse js message $it")
                Logger.exception(e)
                context.runOnUiThread {
                    listener?.onClosed()
                }
            }
        }
    }

    override fun sendMessage(message: RequestState) {
        val jsCode = buildJsCode(JsMessageWrapper(message.toJsMessage()).toJson(JsMessageWrapper::class.java))

        // evaluateJavascript must run on the UI thread, and the script's result is ignored.
        context.runOnUiThread {
            webView.evaluateJavascript(jsCode, NoOpValueCallback)
        }
    }

    private fun buildJsCode(wrapperJson: String) = """
            |window.dispatchEvent(
            |   new CustomEvent(
            |       "getMobileMessages",
            |       $wrapperJson
            |   )
            |)
            """.trimMargin()

    private object NoOpValueCallback : ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            // do nothing
        }
    }
}

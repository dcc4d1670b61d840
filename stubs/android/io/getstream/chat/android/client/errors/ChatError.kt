// Stand-in for the GetStream chat client's error: not served by any registry here.
package io.getstream.chat.android.client.errors

open class ChatError(val message: String? = null, val cause: Throwable? = null)

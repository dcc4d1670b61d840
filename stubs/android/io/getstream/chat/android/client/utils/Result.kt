// Stand-in for the GetStream chat client's call result: not served by any registry here.
package io.getstream.chat.android.client.utils

import io.getstream.chat.android.client.errors.ChatError

class Result<T : Any> private constructor(private val value: T?, private val chatError: ChatError?) {
    constructor(value: T) : this(value, null)
    constructor(error: ChatError) : this(null, error)

    val isSuccess: Boolean get() = chatError == null
    val isError: Boolean get() = chatError != null

    fun data(): T = checkNotNull(value) { "Result is an error: ${chatError?.message}" }
    fun error(): ChatError = checkNotNull(chatError) { "Result is a success" }
}

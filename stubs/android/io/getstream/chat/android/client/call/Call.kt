// Stand-in for the GetStream chat client's call: not served by any registry here.
package io.getstream.chat.android.client.call

import android.os.Handler
import android.os.Looper
import io.getstream.chat.android.client.errors.ChatError
import io.getstream.chat.android.client.utils.Result

/** Runs its work when executed or enqueued; an exception becomes an error result. */
class Call<T : Any>(private val work: () -> T) {

    fun execute(): Result<T> = try {
        Result(work())
    } catch (e: Exception) {
        Result(ChatError(e.message, e))
    }

    /** The callback runs on the main thread, once the call has returned, as the service's answer comes. */
    fun enqueue(callback: (Result<T>) -> Unit) {
        val result = execute()
        Handler(Looper.getMainLooper()).post { callback(result) }
    }
}

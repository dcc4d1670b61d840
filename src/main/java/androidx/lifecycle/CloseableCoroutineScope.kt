/*
 * Adapts a coroutine context into a scope; closing it cancels that context's job, which cancels
 * every child coroutine.
 */
package androidx.lifecycle

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class CloseableCoroutineScope(context: CoroutineContext) : Closeable, CoroutineScope {
    override val coroutineContext = context

    override fun close() {
        coroutineContext.cancel()
    }
}

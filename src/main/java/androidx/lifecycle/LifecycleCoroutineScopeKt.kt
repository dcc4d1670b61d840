/*
 * Lazily creates one lifecycle-bound scope per Lifecycle and caches it in an atomic reference, so
 * concurrent callers all end up with the same instance.
 */
package androidx.lifecycle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

val Lifecycle.coroutineScope: LifecycleCoroutineScope
    get() {
        while (true) {

            val existing = mInternalScopeRef.get() as LifecycleCoroutineScopeImpl?
            if (existing != null) {
                return existing
            }
            // Retry if another thread stored its scope first
            val newScope =
                LifecycleCoroutineScopeImpl(this, SupervisorJob() + Dispatchers.Main.immediate)
            if (mInternalScopeRef.compareAndSet(null, newScope)) {
                // Only the thread whose compare-and-set succeeded registers, so the stored scope
                // is registered exactly once and a losing thread's scope is never registered.
                newScope.register()
                return newScope
            }
        }
    }

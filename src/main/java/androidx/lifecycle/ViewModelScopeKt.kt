/*
 * Gives each ViewModel one supervisor scope on the immediate main dispatcher, stored under a fixed
 * tag key so later reads return the stored scope.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

private const val JOB_KEY = "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY"

val ViewModel.viewModelScope: CoroutineScope
    get() {
        return getTag<CoroutineScope>(JOB_KEY) ?: setTagIfAbsent(JOB_KEY,
            CloseableCoroutineScope(SupervisorJob() +Dispatchers.Main.immediate))
    }

/*
 * Wraps an AppDirectoryStore built from the directory interactor and executor, exposing the
 * store's state as LiveData and accepting commands from the screen.
 */
package com.calvinor.android.features.app.directory

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult as AppDirectoryAction
import com.calvinor.android.features.app.directory.callback.AppDirectoryState
import com.calvinor.android.features.app.directory.callback.AppDirectoryStore
import com.calvinor.android.features.app.directory.callback.DirectoryCallback
import com.calvinor.android.features.app.directory.domain.DirectoryInteractor
import java.util.concurrent.Executor

class AppDirectoryViewModel(appDirectoryUseCase: DirectoryInteractor, executor: Executor) :
    ViewModel() {

    private val store = AppDirectoryStore(appDirectoryUseCase, executor)

    val state: LiveData<AppDirectoryState> = store.state

    fun sendCommand(command: DirectoryCallback) {
        // Only AppDirectoryAction (alias of AppDirectoryResult) commands reach the store; any
        // other DirectoryCallback throws IllegalStateException through error(), so new commands
        // must extend that type.
        if (command is AppDirectoryAction) {
            store.dispatch(command)
        } else {
            error(
                "Unhandled command:$command in ViewModel. Should the command inherit from AppDirectoryAction?"
            )
        }
    }
}

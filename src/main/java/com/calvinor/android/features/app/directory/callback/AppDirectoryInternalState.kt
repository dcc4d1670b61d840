/*
 * Bundles the current mode, a nullable list of directories and the view state into one State.
 */
package com.calvinor.android.features.app.directory.callback

import com.calvinor.android.common3.State
import com.calvinor.android.features.app.directory.model.AppDirectory

data class AppDirectoryState(
    val mode: AppDirectoryMode,
    val directories: List<AppDirectory>?,
    val viewState: AppDirectoryViewState
) : State

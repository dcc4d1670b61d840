package com.calvinor.android.features.app.directory.callback

import com.calvinor.android.common3.State

/**
 * Available Modes of the ApplicationDirectory feature. In a general way, each Mode represents
 * a view displayed to the user.
 */
sealed class AppDirectoryMode : State {

    /**
     * Mode for a list of available DirectoryApps.
     */
    object BrowseMode : AppDirectoryMode()

    /**
     * Mode to display details on a chosen AppDirectory, identified by [appDirectoryId].
     */
    data class DetailsMode(
        val appDirectoryId: String,
        val title: String?
    ) : AppDirectoryMode()

}

/*
 * Defines the closed set of actions fed to the content state reducer: load requests and
 * completions for content, comments and widgets, error reports carrying a message, and error
 * acknowledgement.
 */
package com.calvinor.android.features.content

import com.calvinor.android.common2.Action

sealed class ContentAction : Action() {
    object ErrorHandled : ContentAction()
    object ClearErrors : ContentAction()

    object LoadContent : ContentAction()
    object ContentLoaded : ContentAction()
    data class NetworkContentError(val errorMessage: String) : ContentAction()

    object LoadComments : ContentAction()
    data class NetworkCommentsError(val errorMessage: String) : ContentAction()

    object LoadWidgets : ContentAction()
    // There is no error case associated to this action
    object WidgetsLoaded : ContentAction()
}

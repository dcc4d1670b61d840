package com.calvinor.android.common2

/**
 * Actions fed to ScreenErrorState.reduce; each state throws on actions it does not handle.
 */
sealed class ScreenAction : Action() {
    object BackAction : ScreenAction()
    data class ErrorAction(val errorMessage: String) : ScreenAction() {
        override fun toString(): String = "Error(errorMessage=$errorMessage)"
    }
    object LoadingAction : ScreenAction()
    object DismissAction : ScreenAction()
}

/*
 * Button display states: idle and success add an enabled flag, on and off by default, and an
 * optional icon; loading has only text.
 */
package com.calvinor.android.widget

import androidx.annotation.DrawableRes

sealed class ButtonState {
    abstract val text: String

    data class Idle(override val text: String, val enabled: Boolean = true, @DrawableRes val iconResId: Int?) : ButtonState()
    data class Success(override val text: String, val enabled: Boolean = false, @DrawableRes val iconResId: Int?) : ButtonState()
    data class Loading(override val text: String) : ButtonState()
}

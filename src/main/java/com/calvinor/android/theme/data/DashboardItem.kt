package com.calvinor.android.theme.data

import com.calvinor.android.callback2.ResultCallback
import com.calvinor.android.dynamictheme.core.DynamicThemeManager

/**
 * Tints one view of type [V] with the dynamic theme's colors: [apply] binds the view and attaches
 * this delegate to the theme, which then calls [onResult] with the current colors and each change.
 */
abstract class DashboardItem<V : Any> : ResultCallback<V> {

    protected lateinit var view: V

    fun apply(dynamicTheme: DynamicThemeManager, themed: V) {
        view = themed
        dynamicTheme.attach(this)
    }

    companion object {
        val pressedState: IntArray = ThemeColorStates.pressed
        val activatedState: IntArray = ThemeColorStates.activated
        val defaultState: IntArray = ThemeColorStates.anyState
    }
}

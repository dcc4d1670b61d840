package com.calvinor.android.callback2

import com.calvinor.android.dynamictheme.core.DynamicThemeManager

/**
 * The application's dynamic theme: setting [config] recolors every attached callback.
 */
class DynamicTheme : DynamicThemeManager()

package com.calvinor.android.callback2

/**
 * The colors of the dynamic theme, built by createConfig from the owner's primary color: the
 * navigation colors first, then the content* colors that the themed widgets are tinted with.
 */
data class ThemeColors(
    val primaryColor: Int,
    val primaryDarkColor: Int,
    val accentColor: Int,
    val iconColor: Int,
    val hintTextColor: Int,
    val textColor: Int,
    val tabIconNormalColor: Int,
    val tabIconSelectedColor: Int,
    val contentPrimaryColor: Int,
    val contentOnPrimaryColor: Int,
    val contentPrimaryDarkColor: Int,
    val contentSurfaceColor: Int,
    val contentAccentColor: Int,
    val contentAccentVariantColor: Int,
    val contentSecondaryColor: Int,
    val contentUnselectedColor: Int
)

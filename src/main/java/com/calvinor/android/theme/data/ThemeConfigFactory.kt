/*
 * Builds the ThemeColors used by the theme delegates from a single base color, a dark-mode flag
 * and an optional text preference. Each field comes from a small resolver that returns either a
 * color resource from the context or a value derived from lightPrimary. The choice usually depends
 * on darkMode. createConfig is the only public entry point, and the private resolvers only choose
 * values without reading or keeping state.
 */
package com.calvinor.android.theme.data

import android.content.Context
import androidx.core.content.ContextCompat
import com.clarins.inside.android.R
import com.calvinor.android.color.ColorUtils
import com.calvinor.android.callback2.ThemeColors

/**
 * With darkMode false, primary becomes the navigation_primaryColor resource, while
 * darkModePrimary, the accent and the selected tab icon all stay equal to lightPrimary. With
 * darkMode true, primary is lightPrimary, darkModePrimary is ColorUtils.darken(lightPrimary), and
 * the accent and selected tab icon come from dark resources.
 */
fun createConfig(context: Context,
                 darkMode: Boolean,
                 lightPrimary: Int,
                 normalPrimaryText: Boolean?): ThemeColors {
    // Computed whatever the darkMode value, unlike darkModePrimary, which is darkened only in dark
    // mode.
    val darkPrimary = resolveContrastColor(lightPrimary)

    // The mode check is inverted compared with the other resolvers: the resource is used in light
    // mode and the given color in dark mode.
    val primary = resolvePrimaryColor(lightPrimary, darkMode, context)
    val darkModePrimary = resolveDarkModeColor(lightPrimary, darkMode)

    val darkModeAccent = resolveAccentColor(lightPrimary, darkMode, context)

    val tabIconNormal = resolveTabIconNormalColor(darkMode, context)
    val tabIconSelected = resolveTabIconSelectedColor(lightPrimary, darkMode, context)
    val darkModeText = resolveTextColor(darkMode, context)

    // Derived only from lightPrimary, so it does not change with darkMode.
    val surfaceColor = resolveSurfaceColor(lightPrimary)
    val darkModeHintTextColor = resolveHintColor(context, darkMode)
    val darkModeIconColor = resolveIconColor(context, darkMode)

    val darkModeAccentVariant = resolveAccentVariantColor(lightPrimary)

    // The two secondary text colors come straight from resources and are the same in both modes.
    val textSecondary = ContextCompat.getColor(context, R.color.la_text_secondary_normal)
    val textSecondaryDisabled =
        ContextCompat.getColor(context, R.color.la_text_secondary_disabled)

    // A null normalPrimaryText counts as false and selects la_text_primary_dark_normal. Only an
    // explicit true selects la_text_primary_normal.
    val primaryTextColor = resolveTextPrimaryColor(normalPrimaryText == true, context)

    // All arguments are positional Ints, so swapping any two still compiles but assigns the wrong
    // colors. lightPrimary is passed in two separate slots.
    return ThemeColors(primary,
        darkModePrimary,
        darkModeAccent,
        darkModeIconColor,
        darkModeHintTextColor,
        darkModeText,
        tabIconNormal,
        tabIconSelected,
        lightPrimary,
        primaryTextColor,
        darkPrimary,
        surfaceColor,
        lightPrimary,
        darkModeAccentVariant,
        textSecondary,
        textSecondaryDisabled)
}

/**
 * True selects the normal resource and false selects the dark variant, whatever the parameter name
 * says.
 */
private fun resolveTextPrimaryColor(darkPrimaryText: Boolean, context: Context): Int {
    return if (darkPrimaryText) {
        ContextCompat.getColor(context, R.color.la_text_primary_normal)
    } else {
        ContextCompat.getColor(context, R.color.la_text_primary_dark_normal)
    }
}

private fun resolveContrastColor(primaryColor: Int): Int {
    return ColorUtils.darken(primaryColor)
}

private fun resolveSurfaceColor(primaryColor: Int): Int {
    return ColorUtils.lighten(primaryColor)
}

/**
 * In light mode the accent is the base color itself.
 */
private fun resolveAccentColor(
        primaryColor: Int,
        darkMode: Boolean,
        context: Context): Int {
    return if (darkMode) {
        ContextCompat.getColor(context, R.color.navigation_accentColorDark)
    } else {
        primaryColor
    }
}

private fun resolveHintColor(
        context: Context,
        darkMode: Boolean
): Int {
    return if (darkMode) {
        ContextCompat.getColor(context, R.color.navigation_hintTextColorDark)
    } else {
        ContextCompat.getColor(context, R.color.navigation_hintTextColor)
    }
}

private fun resolveIconColor(
    context: Context,
    darkMode: Boolean
): Int {
    return if (darkMode) {
        ContextCompat.getColor(context, R.color.navigation_iconColorDark)
    } else {
        ContextCompat.getColor(context, R.color.navigation_iconColor)
    }
}

/**
 * Returns the base color only in dark mode and the fixed resource in light mode.
 */
private fun resolvePrimaryColor(
        primaryColor: Int,
        darkMode: Boolean,
        context: Context
): Int {
    return if (!darkMode) {
        ContextCompat.getColor(context, R.color.navigation_primaryColor)
    } else {
        primaryColor
    }
}

/**
 * Returns the base color unchanged in light mode.
 */
private fun resolveDarkModeColor(primaryColor: Int, darkMode: Boolean): Int = if (darkMode) {
    ColorUtils.darken(primaryColor)
} else primaryColor

private fun resolveTabIconNormalColor(darkMode: Boolean, context: Context): Int {
    return if (darkMode) {
        ContextCompat.getColor(context, R.color.navigation_tabIconNormalColorDark)
    } else {
        ContextCompat.getColor(context, R.color.navigation_tabIconNormalColor)
    }
}

/**
 * In light mode the selected tab icon uses the base color. In dark mode it uses a fixed resource.
 */
private fun resolveTabIconSelectedColor(primaryColor: Int, darkMode: Boolean, context: Context): Int {
    return if (darkMode) {
        ContextCompat.getColor(context, R.color.navigation_tabIconSelectedColorDark)
    } else {
        primaryColor
    }
}

private fun resolveTextColor(darkMode: Boolean, context: Context): Int {
    return if (darkMode) {
        ContextCompat.getColor(context, R.color.navigation_textColorDark)
    } else {
        ContextCompat.getColor(context, R.color.navigation_textColor)
    }
}

/**
 * Independent of darkMode, despite the field name darkModeAccentVariant.
 */
private fun resolveAccentVariantColor(primaryColor: Int): Int {
    return ColorUtils.simplifyColor(primaryColor)
}

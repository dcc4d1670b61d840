package com.calvinor.android.util.theme;

import android.content.Context;

import com.clarins.inside.android.R;

import com.calvinor.android.color.ColorUtils;

import androidx.core.content.ContextCompat;

/**
 * This class holds the set of colors of a theme, derived from a base color and the dark
 * navigation flag.
 *
 * @see TintUtils
 */
public final class ThemeColors {

    private final int accentColor;
    private final int baseColor;
    private final Context context;
    private final int darkenedBaseColor;
    private final int hintTextColor;
    private final int iconColor;
    private final int primaryColor;
    private final int primaryDarkColor;
    private final int tabIconNormalColor;
    private final int tabIconSelectedColor;
    private final int textColor;
    private final int highlightColor;
    private final int highlightDarkColor;

    /**
     * Private constructor for {@link ThemeColors}.
     *
     * @param context The context, used to read color resources.
     * @param night   True to use the dark navigation colors.
     * @param color   The base color from which the other colors are derived.
     */
    private ThemeColors(Context context, boolean night, int color) {
        this.context = context;
        // Night and day swap roles: at night the base color becomes the primary, by day it becomes
        // the accent, primary dark and selected tab color.
        this.primaryColor = selectPrimary(color, night);
        this.primaryDarkColor = selectPrimaryDark(color, night);
        this.accentColor = selectAccent(color, night);
        this.iconColor = selectIconColor(night);
        this.hintTextColor = selectHintColor(night);
        this.textColor = selectTextColor(night);
        this.tabIconNormalColor = selectTabIconNormal(night);
        this.tabIconSelectedColor = selectTabIconSelected(color, night);
        this.baseColor = color;
        this.darkenedBaseColor = darken(color);
        // The lightened result is thrown away; no field uses it.
        lighten(color);

        // The highlight color equals the base color.
        this.highlightColor = color;
        this.highlightDarkColor = deriveHighlightDark(color);
    }

    /**
     * Factory.
     *
     * @param context The context, used to read color resources.
     * @param night   True to use the dark navigation colors.
     * @param color   The base color from which the other colors are derived.
     */
    public static ThemeColors create(Context context, boolean night, int color) {
        return new ThemeColors(context, night, color);
    }

    /**
     * Builds the colors from the default primary color, without dark navigation.
     *
     * @param context The context, used to read color resources.
     */
    public static ThemeColors fromDefaultPrimary(Context context) {
        // Reads the default primary from resources, so the default theme always uses day colors.
        final int color = ContextCompat.getColor(context, R.color.default_primary);
        return new ThemeColors(context, /* night= */ false, color);
    }

    /**
     * Darkens the color. See {@link ColorUtils}.
     *
     * @param color A base color.
     * @return The darker color.
     */
    private int darken(int color) {
        return ColorUtils.darken(color);
    }

    /**
     * Lightens the color. See {@link ColorUtils}.
     *
     * @param color A base color.
     * @return The brighter color.
     */
    private int lighten(int color) {
        return ColorUtils.lighten(color);
    }

    /**
     * Selector for the accent color.
     *
     * @param origin The base color, used when not in night mode.
     * @param night  True for the dark navigation colors.
     * @return The appropriate color.
     */
    private int selectAccent(int origin, boolean night) {
        // In night mode the accent comes from resources, and the base color goes to primary
        // instead.
        return night ? ContextCompat.getColor(context, R.color.navigation_accentColorDark) : origin;
    }

    /**
     * Selector for the hint text color.
     *
     * @param night True for the dark navigation colors.
     * @return The appropriate color.
     */
    private int selectHintColor(boolean night) {
        if (night) {
            return ContextCompat.getColor(context, R.color.navigation_hintTextColorDark);
        } else {
            return ContextCompat.getColor(context, R.color.navigation_hintTextColor);
        }
    }

    /**
     * Selector for the icon color.
     *
     * @param night True for the dark navigation colors.
     * @return The appropriate color.
     */
    private int selectIconColor(boolean night) {
        if (night) {
            return ContextCompat.getColor(context, R.color.navigation_iconColorDark);
        } else {
            return ContextCompat.getColor(context, R.color.navigation_iconColor);
        }
    }

    /**
     * Selector for the primary color.
     *
     * @param origin The base color, used in night mode.
     * @param night  True for the dark navigation colors.
     * @return The appropriate color.
     */
    private int selectPrimary(int origin, boolean night) {
        // The opposite of selectAccent: the base color is used only in night mode.
        return night ? origin : ContextCompat.getColor(context, R.color.navigation_primaryColor);
    }

    /**
     * Selector for the primary dark color: the darkened base color in night mode, the base color
     * otherwise.
     *
     * @param origin The base color.
     * @param night  True for the dark navigation colors.
     * @return The appropriate color.
     */
    private int selectPrimaryDark(int origin, boolean night) {
        // E.g. at night a base color gives a darkened primary dark for the status bar; by day the
        // status bar uses the base color itself.
        return night ? darken(origin) : origin;
    }

    /**
     * Selector for the normal color of a tab icon.
     *
     * @param night True for the dark navigation colors.
     * @return The appropriate color.
     */
    private int selectTabIconNormal(boolean night) {
        if (night) {
            return ContextCompat.getColor(context, R.color.navigation_tabIconNormalColorDark);
        } else {
            return ContextCompat.getColor(context, R.color.navigation_tabIconNormalColor);
        }
    }

    /**
     * Selector for the selected state of a tab icon.
     *
     * @param origin The base color, used when not in night mode.
     * @param night  True for the dark navigation colors.
     * @return The appropriate color.
     */
    private int selectTabIconSelected(int origin, boolean night) {
        return night ? ContextCompat.getColor(context, R.color.navigation_tabIconSelectedColorDark) : origin;
    }

    /**
     * Selector for the generic text color.
     *
     * @param night True for the dark navigation colors.
     * @return The appropriate color.
     */
    private int selectTextColor(boolean night) {
        if (night) {
            return ContextCompat.getColor(context, R.color.navigation_textColorDark);
        } else {
            return ContextCompat.getColor(context, R.color.navigation_textColor);
        }
    }

    /**
     * Derives the dark highlight color from the base color.
     */
    private int deriveHighlightDark(int baseColor) {
        return ColorUtils.simplifyColor(baseColor);
    }

    /**
     * Returns the base color that is used to generate all the others.
     *
     * @return The base color given when this instance was built.
     */
    public int getBaseColor() {
        return baseColor;
    }

    public int getDarkenedBaseColor() {
        return darkenedBaseColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getHintTextColor() {
        return hintTextColor;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getPrimaryDarkColor() {
        return primaryDarkColor;
    }

    public int getTabIconNormalColor() {
        return tabIconNormalColor;
    }

    public int getTabIconSelectedColor() {
        return tabIconSelectedColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public int getHighlightDarkColor() {
        return highlightDarkColor;
    }

    /**
     * Colour of the notification light: the base colour.
     */
    public int notificationLightColor() {
        return baseColor;
    }
}

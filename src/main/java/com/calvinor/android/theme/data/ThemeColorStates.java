package com.calvinor.android.theme.data;

import android.util.StateSet;

/**
 * State sets that can be used to build color state lists applying the theme to widgets.
 */
public final class ThemeColorStates {

    /**
     * The {@code StateSet.WILD_CARD} state.
     */
    public static final int[] anyState = StateSet.WILD_CARD;

    /**
     * The {@code android.R.attr.state_activated} state.
     */
    public static final int[] activated = new int[]{android.R.attr.state_activated};

    /**
     * The {@code android.R.attr.state_checked} state.
     */
    public static final int[] checked = new int[]{android.R.attr.state_checked};

    /**
     * The {@code android.R.attr.state_checked} {@code android.R.attr.state_enabled} combined state.
     */
    public static final int[] checkedEnabled = new int[]{android.R.attr.state_checked, android.R.attr.state_enabled};

    /**
     * The {@code android.R.attr.state_pressed} state.
     */
    public static final int[] pressed = new int[]{android.R.attr.state_pressed};

    /**
     * The {@code android.R.attr.state_selected} state.
     */
    public static final int[] selected = new int[]{android.R.attr.state_selected};

    /**
     * The {@code android.R.attr.state_enabled} state.
     */
    public static final int[] enabled = new int[]{android.R.attr.state_enabled};

    /**
     * The {@code android.R.attr.state_enabled} with {@code false} value.
     */
    public static final int[] disabled = new int[]{-android.R.attr.state_enabled};

    /**
     * The {@code android.R.attr.state_checked} with {@code false} value.
     */
    public static final int[] unchecked = new int[]{-android.R.attr.state_checked};
}

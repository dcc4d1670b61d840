/*
 * Declares two display-mode constants, NORMAL and HIDDEN_FOLLOW.
 */
package com.calvinor.android.features.community.widget;

public enum PostDisplayMode {
    NORMAL,

    HIDDEN_FOLLOW
}

/*
 * Three highlight states, each holding a fixed int returned by getValue: 1, -1 and 0 respectively.
 */
package com.calvinor.android.features.base.model;

public enum HighlightState {
    NotHighlighted(1),
    Highlighted(-1),
    UnknownHighlighted(0);

    private final int value;

    HighlightState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}

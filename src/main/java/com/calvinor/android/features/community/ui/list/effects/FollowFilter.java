/*
 * Two follow filters, each carrying a fixed lowercase string that getValue returns unchanged.
 */
package com.calvinor.android.features.community.ui.list.effects;

public enum FollowFilter {
    ALL("all"),
    FOLLOWED("followed");

    private final String value;

    FollowFilter(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}

/*
 * Three list sources, each tied to a lowercase string fixed at construction and returned by
 * getValue.
 */
package com.calvinor.android.features.community.ui.list.effects;

public enum ListSource {
    LIST("list"),
    QUERY("query"),
    RESULTS("results");

    private final String value;

    ListSource(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}

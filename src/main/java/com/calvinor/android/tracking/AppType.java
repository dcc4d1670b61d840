/*
 * App kinds, each paired with the lowercase string that getValue() returns, e.g. CUSTOM gives
 * custom.
 */
package com.calvinor.android.tracking;

public enum AppType {
    GENERIC("generic"),
    CUSTOM("custom");
    
    private final String value;

    private AppType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}

/*
 * User roles, each with the lowercase string getValue() returns, e.g. PLATFORM_ADMIN gives
 * platform_admin.
 */
package com.calvinor.android.tracking;

public enum UserRole {
    PLATFORM_ADMIN("platform_admin"),
    BASIC("basic");
    
    private final String value;

    private UserRole(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}

/*
 * Social networks plus a NATIVE entry, each mapped to the lowercase string getValue() returns,
 * e.g. LINKEDIN gives linkedin.
 */
package com.calvinor.android.tracking;

public enum SocialNetwork {
    TWITTER("twitter"),
    LINKEDIN("linkedin"),
    FACEBOOK("facebook"),
    INSTAGRAM("instagram"),
    NATIVE("native");
    
    private final String value;

    private SocialNetwork(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}

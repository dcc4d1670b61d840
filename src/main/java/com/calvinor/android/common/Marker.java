package com.calvinor.android.common;

/**
 * Has no members; types implement it only to be tagged.
 */
public interface Marker {
    // Only a MARKER!!!
}

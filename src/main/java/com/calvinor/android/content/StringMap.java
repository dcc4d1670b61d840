package com.calvinor.android.content;

/**
 * Used for maps with string keys and values.
 */
public final class StringMap extends e.e.a<String, String> {
}

package com.calvinor.android.content;

/**
 * Used for maps with string keys and values.
 */
public final class StringMap extends androidx.collection.ArrayMap<String, String> {
}

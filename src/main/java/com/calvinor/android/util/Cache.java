/*
 * Declares a single factory method that produces a Thumbnail.
 */
package com.calvinor.android.util;

public interface Cache {

    Thumbnail create();
}

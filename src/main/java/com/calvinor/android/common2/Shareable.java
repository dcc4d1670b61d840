package com.calvinor.android.common2;

/**
 * Reports whether an item can be shared.
 */
public interface Shareable {

    boolean isShareable();
}

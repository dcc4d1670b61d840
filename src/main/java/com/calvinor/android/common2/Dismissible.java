package com.calvinor.android.common2;

/**
 * Reports whether an item can be dismissed.
 */
public interface Dismissible {

    boolean isDismissible();
}

package com.calvinor.android.features.chat.widget;

/**
 * Provides a number of items.
 */
public interface ChatItemCounter {

    /**
     * Gets the number of items.
     *
     * @return the number of items
     */
    int getCount();

}

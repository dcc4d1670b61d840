package com.calvinor.android.common2;

import android.content.Context;

/**
 * Exposes a summary, a priority and the collapsed and pinned flags.
 */
public interface Summarizable {

    CharSequence getSummary(Context context);
    boolean isCollapsed();
    int getPriority();
    boolean isPinned();
}

package com.calvinor.android.common2;

import android.content.Context;

/**
 * Exposes a comments label, the comments count and whether comments are enabled.
 */
public interface Commentable {

    CharSequence getLabel(Context context);
    int getCommentsCount();
    boolean areCommentsEnabled();
}

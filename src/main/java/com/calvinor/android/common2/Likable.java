package com.calvinor.android.common2;

import android.content.Context;

/**
 * Exposes a likes summary, whether likes are enabled, the likes count and the liked flag.
 */
public interface Likable {

    CharSequence getSummary(Context context);
    boolean areLikesEnabled();
    int getLikesCount();
    boolean isLiked();
}

package com.calvinor.android.common2;

import android.content.Context;

/**
 * Exposes a label, a kind and a visibility flag.
 */
public interface Labeled {

    CharSequence getLabel(Context context);
    int getKind();
    boolean isVisible();
}

package com.calvinor.android.common2;

import android.view.View;

/**
 * Receives the text a view has just bound.
 */
public interface ViewTextListener {
    /** Called when a view has bound the given text. */
    void onTextBound(View view, String text);
}

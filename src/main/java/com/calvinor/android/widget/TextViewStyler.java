/*
 * Applies a text appearance style resource to a TextView.
 */
package com.calvinor.android.widget;

import android.widget.TextView;

public final class TextViewStyler {
    public static void applyTextAppearance(final TextView view, final int style) {
        view.setTextAppearance(style);
    }
}

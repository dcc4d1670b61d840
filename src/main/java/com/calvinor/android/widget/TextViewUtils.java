/*
 * Computes the pixel height a TextView's text needs: the top of the line after the last line, plus
 * compound top and bottom padding.
 */
package com.calvinor.android.widget;

import android.widget.TextView;

public final class TextViewUtils {
    public static final int getTextHeight(final TextView textview) {
        return computeTextHeight(textview);
    }

    private static final int computeTextHeight(final TextView textview) {
        // getLayout() is null until the view is laid out, so call this only after layout.
        final int textAreaHeight = textview.getLayout()
                .getLineTop(textview.getLineCount());

        final int padding = textview.getCompoundPaddingTop() +
                textview.getCompoundPaddingBottom();

        return textAreaHeight + padding;
    }
}

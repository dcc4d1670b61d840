/*
 * Tells whether a span's start offset within a Spanned equals a given position.
 */
package com.calvinor.android.text;

import android.text.Spanned;

public final class SpanUtils {

    public static boolean isSpanStartAt(final Spanned spanned, final Object span, final int start) {
        return spanned.getSpanStart(span) == start;
    }

}

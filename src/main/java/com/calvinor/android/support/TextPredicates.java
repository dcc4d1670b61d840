package com.calvinor.android.support;

import android.text.Spanned;
import android.text.TextUtils;

import com.calvinor.android.text.SpanUtils;
import com.calvinor.android.util.function.Predicate;

public class TextPredicates {

    /**
     * Shared predicate that rejects both null and zero-length text.
     */
    public static final Predicate<CharSequence> nonEmpty = new Predicate<CharSequence>() {
        @Override
        public boolean test(CharSequence s) {
            return !TextUtils.isEmpty(s);
        }
    };

    /**
     * Returns whether the specified span starts at the specified offset in text.
     * Always returns false when the text is not {@link Spanned}.
     */
    public static boolean hasSpan(CharSequence text, Object span, int offset) {
        // The instanceof check guards the cast, so plain strings never reach SpanUtils.
        return text instanceof Spanned && SpanUtils.isSpanStartAt((Spanned) text, span, offset);
    }


}

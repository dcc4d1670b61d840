/*
 * Builds styled text by appending characters and tracking spans on a stack. openSpan records the
 * current text length as a span's start, closeSpan pops the most recently opened span and applies
 * it up to the current length, and build closes any spans still open, then returns a copy. Spans
 * therefore nest like markup tags and are closed in reverse order of opening.
 */
package com.calvinor.android.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Helps build a Spanned by stacking markup elements.
 */
public final class SpannedTextBuilder {

    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private final Deque<OpenSpan> openSpans = new ArrayDeque<>();

    public SpannedTextBuilder append(final CharSequence sequence) {
        this.text.append(sequence);
        return this;
    }

    public Spanned build() {

        // Close all open spans
        while (!openSpans.isEmpty()) {
            closeSpan();
        }

        // The copy means later appends to the builder do not change the returned text.
        return new SpannedString(this.text);
    }

    public SpannedTextBuilder closeSpan() {
        // Throws NoSuchElementException when no span is open. For example, a span opened at length
        // 3, followed by appending "abc", covers offsets 3 to 6; INCLUSIVE_EXCLUSIVE means text
        // later inserted at offset 3 is covered, but text inserted at 6 is not.
        final OpenSpan openSpan = this.openSpans.removeLast();
        this.text.setSpan(openSpan.span, openSpan.start, this.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannedTextBuilder openSpan(final Object span) {
        this.openSpans.addLast(new OpenSpan(text.length(), span));
        return this;
    }

    private static final class OpenSpan {

        final int start;

        final Object span;

        OpenSpan(final int start, final Object span) {
            this.start = start;
            this.span = span;
        }

    }

}

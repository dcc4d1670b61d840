/*
 * Collects the plain text of a commonmark tree into a SpannableStringBuilder, appending every Text
 * literal in visit order. Around strong emphasis it notes the start offset, visits the children,
 * then styles the appended range as highlighted. toSpanned copies the result once the tree has
 * been visited.
 */
package com.calvinor.android.markdown.render;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.TextAppearanceSpan;

import com.clarins.inside.android.R;

import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;

public class HighlightedSpanBuilder extends org.commonmark.node.AbstractVisitor {
    private final SpannableStringBuilder builder;
    private final Context context;

    public HighlightedSpanBuilder(Context context) {
        this.context = context;
        this.builder = new SpannableStringBuilder();
    }

    private void applySpan(int start, Object span) {
        if (this.builder.length() != 0) {
            // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later is not pulled into the span.
            this.builder.setSpan(span, start, this.builder.length(), 33);
        }
    }

    public Spanned toSpanned() {
        return new SpannedString(this.builder);
    }

    @Override
    public void visit(Text text) {
        this.builder.append(text.getLiteral());
    }

    @Override
    public void visit(StrongEmphasis node) {
        int start = this.builder.length();
        visitChildren(node);
        applySpan(start, new TextAppearanceSpan(this.context, R.style.TextAppearance_Search_Snippet_Highlighted));
    }
}

/*
 * Draws a text label, such as a list number, in the margin, positioned one indentation per level.
 * markerWidth starts at the indentation and is recomputed on each first-line draw. The margin
 * reported by getLeadingMargin can therefore grow after the first draw to fit a wider label.
 */
package com.calvinor.android.markdown.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import com.clarins.inside.android.R;
import com.calvinor.android.support.TextPredicates;

public final class OrderedListSpan implements LeadingMarginSpan {
    private final String label;
    private final int level;
    private final int indentation;
    private int markerWidth;

    @Override
    public int getLeadingMargin(boolean first) {
        return this.markerWidth;
    }

    public OrderedListSpan(Context context, int level2, String label2) {
        this.level = level2;
        this.label = label2;
        this.indentation = (int) context.getResources().getDimension(R.dimen.markdown_list_default_item_indentation);
        this.markerWidth = this.indentation;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int left, int direction, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        int textOrigin;
        if (first && TextPredicates.hasSpan(text, this, start)) {
            // Label width rounded to the nearest pixel, never below the indentation; a 30.4px
            // label gives 30.
            this.markerWidth = Math.max((int) (paint.measureText(this.label) + 0.5f), this.indentation);
            if (direction == 1) {
                textOrigin = this.indentation * this.level;
            } else {
                textOrigin = (this.indentation * this.level) + this.markerWidth;
            }
            canvas.drawText(this.label, textOrigin, baseline, paint);
        }
    }
}

/*
 * Draws a list bullet in the leading margin of a text layout, with the integer style acting both
 * as nesting level and as shape selector. The constructor reads the bullet radius and indentation
 * from dimension resources and sets the paint's color, stroke width and fill or stroke once. Each
 * draw reuses that paint and the two bounds objects. getLeadingMargin reserves the indentation on
 * every line, while drawLeadingMargin paints only on a first line where TextPredicates.hasSpan
 * accepts this span at start.
 */
package com.calvinor.android.markdown.list;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import com.clarins.inside.android.R;
import com.calvinor.android.support.TextPredicates;

public final class BulletListSpan implements LeadingMarginSpan {
    private final int bulletStyle;
    private final int bulletRadius;
    private final int indentation;
    private final RectF bulletBounds = new RectF();
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG, so oval edges are smoothed.
     */
    private final Paint bulletPaint = new Paint(1);
    private final Rect clipRect = new Rect();

    /**
     * Half of the smaller value; e.g. a 40px line and a 16px diameter give 8.
     */
    private int minHalf(int a, int b) {
        return Math.min(a, b) / 2;
    }

    // Levels 1 and 3 get outlined bullets, all others filled ones.
    private void configurePaint(Context context, int bulletStyle2) {
        this.bulletPaint.setColor(androidx.core.content.ContextCompat.getColor(context, R.color.la_text_primary_normal));
        this.bulletPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.markdown_list_bullet_stroke));
        if (bulletStyle2 == 0 || bulletStyle2 == 2) {
            this.bulletPaint.setStyle(Paint.Style.FILL);
        } else if (bulletStyle2 == 1 || bulletStyle2 == 3) {
            this.bulletPaint.setStyle(Paint.Style.STROKE);
        } else {
            this.bulletPaint.setStyle(Paint.Style.FILL);
        }
    }

    // Levels 0 and 1 draw round bullets, deeper levels square ones.
    private void drawShape(Canvas canvas, int left, int right, int top, int bottom) {
        if (this.bulletStyle == 0 || this.bulletStyle == 1) {
            this.bulletBounds.set(left, top, right, bottom);
            canvas.drawOval(this.bulletBounds, this.bulletPaint);
            return;
        }
        this.clipRect.set(left, top, right, bottom);
        canvas.drawRect(this.clipRect, this.bulletPaint);
    }

    public BulletListSpan(Context context, int bulletStyle2) {
        Resources resources = context.getResources();
        this.bulletStyle = bulletStyle2;
        this.bulletRadius = (int) resources.getDimension(R.dimen.markdown_list_default_bullet_radius);
        this.indentation = (int) resources.getDimension(R.dimen.markdown_list_default_item_indentation);
        configurePaint(context, bulletStyle2);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return this.indentation;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        if (first && TextPredicates.hasSpan(text, this, start)) {
            int saveCount = c.save();
            int totalHeight = bottom - top;
            int diameter = this.bulletRadius * 2;
            // The bullet is half the smaller of line height and diameter. With height 40 and
            // radius 8 it is min(40, 16) / 2 = 8, and it is centred vertically at (40 - 8) / 2 =
            // 16 below top.
            int shapeSize = minHalf(totalHeight, diameter);
            int shapeMargin = (diameter - shapeSize) / 2;
            int shapeTop = (totalHeight - shapeSize) / 2;
            // Horizontal start is one indentation per level plus a quarter indentation, nudged by
            // shapeMargin in the text direction. With indentation 32, style 1, margin 4 and dir 1
            // this gives 32 + 8 + 4 = 44 and right = 52; with dir -1 it gives 36 and right 28.
            int left = (this.bulletStyle * this.indentation) + (this.indentation / 4) + (shapeMargin * dir);
            int right = (dir * shapeSize) + left;
            // Sorting the edges keeps the box ordered for right-to-left text, where right lies to
            // the left of left.
            int shapeLeft = Math.min(left, right);
            int shapeRight = Math.max(left, right);
            drawShape(c, shapeLeft, shapeRight, shapeTop + top, shapeTop + shapeSize + top);
            c.restoreToCount(saveCount);
        }
    }
}

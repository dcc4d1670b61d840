/*
 * Reads the divider drawable from the theme once at construction and, on each draw pass, paints it
 * across the top of every SectionViewHolder child except the first, between the list's left inset
 * and its right edge.
 */
package com.calvinor.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.clarins.inside.android.R;

import timber.log.Timber;

/**
 * Draws the theme's list divider above every section header except the first child.
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Only listDivider is read; when the theme lacks it, divider stays null and onDraw draws
     * nothing.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private final Rect itemBounds = new Rect();

    private Drawable divider;
    private final int insetStart;

    public DividerItemDecoration(final Context context) {
        this(context, false);
    }

    @SuppressLint("BinaryOperationInTimber")
    public DividerItemDecoration(final Context context, final boolean indentInset) {
        final TypedArray dividerAttrs = context.obtainStyledAttributes(ATTRS);
        divider = dividerAttrs.getDrawable(0);
        if (divider == null) {
            Timber.w("@android:attr/listDivider was not set in the theme used for this "
                    + "DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        dividerAttrs.recycle();

        if (indentInset) {
            // The first_keyline dimension indents dividers on the left only; the right end stays
            // at the list edge.
            insetStart = context.getResources().getDimensionPixelSize(R.dimen.first_keyline);
        } else {
            insetStart = 0;
        }
    }

    @Override
    public void onDraw(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }

        c.save();

        final int left, right;
        // With clipToPadding, dividers span and are clipped to the padded area; otherwise they run
        // the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft() + insetStart;
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = insetStart;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The first attached child never gets a divider, whatever its type.
            if (i > 0) {
                final View child = parent.getChildAt(i);
                if (parent.getChildViewHolder(child) instanceof SectionViewHolder) {
                    parent.getDecoratedBoundsWithMargins(child, itemBounds);
                    // Starts at the child's top including decorations and margins, plus its
                    // translationY, so the divider follows items while they animate; it is one
                    // intrinsic height tall, drawn downward from there.
                    final int top = itemBounds.top + Math.round(child.getTranslationY());
                    final int bottom = top + divider.getIntrinsicHeight();

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        }

        // Undoes the clip so later drawing on the canvas is not confined.
        c.restore();
    }
}

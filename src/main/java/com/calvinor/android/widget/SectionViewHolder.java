/*
 * A view holder for a section header whose whole item view is a single TextView; it is created by
 * inflating a layout and bound with a CharSequence.
 */
package com.calvinor.android.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.clarins.inside.android.R;

public final class SectionViewHolder extends BaseViewHolder
        implements Bindable<CharSequence> {
    private final TextView textView;

    private SectionViewHolder(final View itemView) {
        super(itemView);

        // The layout's root view must be a TextView, otherwise this cast throws
        // ClassCastException.
        this.textView = (TextView) itemView;
    }

    public static SectionViewHolder create(final ViewGroup parent) {
        return createWithLayout(parent, R.layout.item_section);
    }

    public static SectionViewHolder createWithLayout(final ViewGroup parent,
                                                     final int layoutRes) {
        // Inflated without attaching, so the RecyclerView adds the view itself, while parent still
        // supplies the layout params.
        final View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(layoutRes, parent, false);

        return new SectionViewHolder(itemView);
    }

    public void setText(final CharSequence text) {
        textView.setText(text);
    }

    @Override
    public void bind(final CharSequence text) {
        setText(text);
    }
}

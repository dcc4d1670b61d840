/*
 * Content row that hides itself when it is bound with no content. When content is present, it
 * hands the work to BaseContentView's bind, so the base class's display logic runs only when there
 * is something to show.
 */
package com.calvinor.android.features.content.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.clarins.inside.android.R;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.widget.Bindable;

/**
 * Special extended implementation of {@link BaseContentView} that can be hidden
 * when its content is set as null
 */
public final class WidgetContentView extends BaseContentView implements Bindable<ContentItem> {

    public WidgetContentView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public static WidgetContentView inflate(
            LayoutInflater layoutInflater,
            ViewGroup parent
    ) {
        return (WidgetContentView) layoutInflater.inflate(
            R.layout.view_widget_content,
            parent,
            false
        );
    }

    /**
     * Checks getContent() before delegating, so super.bind() never runs with null content. The
     * view becomes GONE instead.
     */
    @Override
    protected void bind() {
        if (getContent() == null) {
            setVisibility(GONE);
        } else {
            super.bind();
        }
    }
}

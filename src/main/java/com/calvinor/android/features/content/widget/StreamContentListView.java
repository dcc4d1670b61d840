/*
 * Vertical list that shows the items of a ContentList as StreamContentListItemView rows. Each
 * setStream or bind call removes every child and inflates new rows, up to the stream's page size.
 * The view stays GONE when the stream or its items are missing. Language and image dependencies
 * are copied into rows only while rows are built, so they must be set before the stream. The click
 * listener, by contrast, is read when a click happens.
 */
package com.calvinor.android.features.content.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.clarins.inside.android.R;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.content.blocks.ContentList;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.widget.Bindable;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class StreamContentListView extends LinearLayout implements Bindable<ContentList> {

    private ContentList stream;
    private LanguageProvider languageProvider;
    private Picasso imageLoader;
    private OnContentClickListener itemClickListener;
    /**
     * A single handler is shared by every row. The cast holds because renderItems attaches it only
     * to StreamContentListItemView rows.
     */
    private final View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @SuppressWarnings("ConstantConditions")
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                StreamContentListItemView itemView = (StreamContentListItemView) v;
                itemClickListener.onContentClick(itemView, itemView.getContent());
            }
        }
    };

    public StreamContentListView(
            final Context context,
            final AttributeSet attrs
    ) {
        // Passes laStreamContentListViewStyle as the default style attribute.
        this(context, attrs, R.attr.laStreamContentListViewStyle);
    }

    public StreamContentListView(
            final Context context,
            final AttributeSet attrs,
            final int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // Starts hidden, and stays hidden until a stream with items is rendered.
        setVisibility(View.GONE);
    }

    /** Bindable's form of {@link #setStream}. */
    @Override
    public void bind(ContentList stream) {
        setStream(stream);
    }

    public void setStream(ContentList stream) {
        this.stream = stream;
        renderItems();
    }

    /**
     * Sets the dependencies used by the items for language and image loading
     */
    public void setImageDependencies(final LanguageProvider languageProvider, final Picasso imageLoader) {
        this.languageProvider = languageProvider;
        this.imageLoader = imageLoader;
    }

    /**
     * The listener is read when a click happens, so replacing it affects rows that already exist.
     * Dependencies do not work this way.
     */
    public void setOnContentClickListener(final OnContentClickListener listener) {
        itemClickListener = listener;
    }

    private void renderItems() {
        // Clearing first keeps repeated binds from stacking old rows on top of new ones.
        removeAllViews();
        if (stream == null) {
            setVisibility(GONE);
            return;
        }
        List<ContentItem> items = stream.getItems();
        if (CollectionUtils.isEmpty(items)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Limits the number of rows to the page size. For example, pageSize 3 with 5 items gives 3
        // rows. With pageSize 0 no rows are added, but the view has already been made VISIBLE.
        final int itemCount = Math.min(stream.getPageSize(), items.size());

        for (int i = 0; i < itemCount; i++) {
            ContentItem item = items.get(i);
            StreamContentListItemView itemView = StreamContentListItemView.inflate(inflater, this);
            itemView.setDependencies(languageProvider, imageLoader);
            itemView.setOnClickListener(itemClickHandler);
            // Every row except the last gets a bottom divider. With itemCount 3, rows 0 and 1 have
            // one and row 2 does not.
            itemView.setBottomDividerEnabled(i < itemCount - 1);
            itemView.setContent(item);
            addView(itemView);
        }
    }

    public interface OnContentClickListener {

        void onContentClick(
                @SuppressWarnings("UnusedParameters") StreamContentListItemView itemView,
                ContentItem content
        );
    }
}

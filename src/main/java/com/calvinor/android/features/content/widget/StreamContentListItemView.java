package com.calvinor.android.features.content.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.clarins.inside.android.R;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.widget.Bindable;

/**
 * A view to display a single item of the stream in LIST mode.
 */
public final class StreamContentListItemView
    extends BaseContentView
    implements Bindable<ContentItem> {

    /**
     * Create a stream content list item.
     *
     * @param context Current context.
     * @param attrs   Attributes to be applied.
     */
    public StreamContentListItemView(
            final Context context,
            final AttributeSet attrs
    ) {
        // All binding behaviour comes from BaseContentView.
        super(context, attrs);
    }

    /**
     * Inflates with attachToRoot set to false, so the caller must add the view to the parent
     * itself.
     */
    public static StreamContentListItemView inflate(
            LayoutInflater layoutInflater,
            ViewGroup parent
    ) {
        // The cast requires the root of view_stream_content_list_item to be this class.
        return (StreamContentListItemView) layoutInflater.inflate(
            R.layout.view_stream_content_list_item,
            parent,
            false
        );
    }
}

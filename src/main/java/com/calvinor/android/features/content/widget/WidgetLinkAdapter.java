/*
 * Displays a list of links, one WidgetLinkView per row. Each holder gets the language provider and
 * Picasso at creation and a shared listener that forwards clicks to the optional
 * WidgetLinkListener. Unlike the other adapters here, it does not turn on stable ids.
 */
package com.calvinor.android.features.content.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.calvinor.android.features.content.blocks.WidgetLink;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.widget.BaseRecyclerAdapter;
import com.calvinor.android.widget.BaseViewHolder;
import com.calvinor.android.widget.Bindable;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter displaying a list of links.
 */
public final class WidgetLinkAdapter extends BaseRecyclerAdapter<WidgetLinkAdapter.WidgetLinkViewHolder> {

    /**
     * Reads listener at click time, so it can be set after rows exist; clicks are dropped while it
     * is null.
     */
    private final WidgetLinkViewHolder.WidgetLinkViewHolderClickListener viewHolderListener =
            new WidgetLinkViewHolder.WidgetLinkViewHolderClickListener() {
                @Override
                public void onItemClick(View parent, WidgetLink object) {
                    if (listener != null) {
                        listener.onItemClick(parent, object);
                    }
                }
            };

    private final LanguageProvider languageProvider;
    private final Picasso picasso;
    /**
     * Starts empty so getItemCount works before setItems is called.
     */
    private List<WidgetLink> items = new ArrayList<>();
    private @Nullable WidgetLinkListener listener;

    public WidgetLinkAdapter(LanguageProvider languageProvider, Picasso picasso) {
        this.languageProvider = languageProvider;
        this.picasso = picasso;
    }

    @Override
    public void onBindViewHolder(WidgetLinkViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public WidgetLinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WidgetLinkViewHolder holder = WidgetLinkViewHolder.create(parent);
        // Images and localized texts are configured once per holder, before any bind.
        holder.bindImages(languageProvider, picasso);
        holder.setListener(viewHolderListener);

        return holder;
    }

    public void setItems(List<WidgetLink> items) {
        // Kept as an unmodifiable view of the caller's list, so this adapter cannot change it, yet
        // later changes made by the caller still show through; a null argument makes
        // Collections.unmodifiableList throw NullPointerException.
        this.items = Collections.unmodifiableList(items);
        notifyDataSetChanged();
    }

    public void setListener(WidgetLinkListener listener) {
        this.listener = listener;
    }

    //
    // RecyclerView.Adapter.
    //

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A view holder displaying a link.
     */
    static final class WidgetLinkViewHolder extends BaseViewHolder implements Bindable<WidgetLink> {

        private final View.OnClickListener clickListener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View parent) {
                        // Forwards the link from the most recent bind; the adapter position is not
                        // checked here.
                        if (listener != null) {
                            listener.onItemClick(parent, item);
                        }
                    }
                };
        private final WidgetLinkView linkView;
        private WidgetLink item;
        private WidgetLinkViewHolderClickListener listener;

        private WidgetLinkViewHolder(WidgetLinkView view) {
            super(view);

            linkView = view;

            linkView.setOnClickListener(clickListener);
        }

        public static WidgetLinkViewHolder create(ViewGroup parent) {
            final WidgetLinkView view =
                    WidgetLinkView.inflate(LayoutInflater.from(parent.getContext()), parent);
            return new WidgetLinkViewHolder(view);
        }

        public void bind(WidgetLink item) {
            this.item = item;
            // Every row is drawn with a bottom divider, the last one included.
            linkView.setBottomDividerEnabled(true);
            linkView.setLink(this.item);
        }

        void bindImages(LanguageProvider languageProvider, Picasso picasso) {
            linkView.setDependencies(languageProvider, picasso);
        }

        void setListener(@Nullable WidgetLinkViewHolderClickListener listener) {
            this.listener = listener;
        }

        /**
         * An interface listening to the {@link WidgetLinkViewHolder} clicks.
         */
        interface WidgetLinkViewHolderClickListener {
            /**
             * Holder-level click callback, implemented by the adapter's viewHolderListener.
             */
            void onItemClick(View parent, WidgetLink object);
        }
    }

    public interface WidgetLinkListener {
        void onItemClick(View parent, WidgetLink object);
    }
}

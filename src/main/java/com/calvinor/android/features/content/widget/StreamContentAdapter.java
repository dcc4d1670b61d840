/*
 * Shows a list of content streams in a RecyclerView, each row either a vertical list of items or a
 * horizontally paged carousel, chosen per stream from its layout value. getItemViewType maps LIST
 * to 0 and SPOTLIGHT to 1, onCreateViewHolder builds the matching holder and injects the language
 * provider, Picasso and a forwarding listener, and onBindViewHolder hands the stream to the
 * holder's bind. Item, toggle and see-all events climb from inner views through each holder's
 * ItemListener to the adapter-wide itemListener and then to the optional StreamListener. All
 * carousel holders share one RecycledViewPool, and their page indicators are connected only while
 * the holder is attached to the window.
 */
package com.calvinor.android.features.content.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clarins.inside.android.R;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.content.blocks.ContentList;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.widget.BaseRecyclerAdapter;
import com.calvinor.android.widget.BaseViewHolder;
import com.calvinor.android.widget.Bindable;
import com.calvinor.android.widget.EdgeSpacingDecoration;
import com.calvinor.android.widget.PageIndicator;
import androidx.recyclerview.widget.PagerSnapHelper;
import com.calvinor.android.widget.SearchLegacyFragment;
import com.calvinor.android.widget.StatefulView;
import com.calvinor.android.widget.TextViewKt;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter displaying content streams, either as a list or as a spotlight carousel.
 */
public final class StreamContentAdapter extends BaseRecyclerAdapter<StreamContentAdapter.StreamViewHolder> {

    /**
     * One forwarding instance is shared by every holder; it reads the listener field at event
     * time, so a StreamListener set or replaced after holders exist still receives events, and
     * events are dropped while it is null.
     */
    private final StreamViewHolder.ItemListener itemListener =
        new StreamViewHolder.ItemListener() {
            @Override
            public void onItemClick(View parent, ContentItem item) {
                if (listener != null) {
                    listener.onItemClick(parent, item);
                }
            }

            @Override
            public void onItemToggle(View parent, ContentItem item, boolean checked) {
                if (listener != null) {
                    listener.onItemToggle(parent, item, checked);
                }
            }

            @Override
            public void onSeeAllClick(View parent, ContentList stream) {
                if (listener != null) {
                    listener.onSeeAllClick(parent, stream);
                }
            }
        };

    private final LanguageProvider languageProvider;
    private final Picasso picasso;
    /**
     * Given to every SpotlightViewHolder's inner RecyclerView, so card views created for one
     * carousel can be recycled into another.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Null until setItems is called; getItemCount then reports 0.
     */
    private @Nullable List<ContentList> items;
    private @Nullable StreamListener listener;

    public StreamContentAdapter(LanguageProvider languageProvider, Picasso picasso) {
        this.languageProvider = languageProvider;
        this.picasso = picasso;

        recycledViewPool = new RecyclerView.RecycledViewPool();

        // Done in the constructor because RecyclerView refuses to change stable-id mode once the
        // adapter has observers; the ids come from getItemId.
        setHasStableIds(true);
    }

    /** Returns the item at the specified position of the Adapter. */
    public @Nullable ContentList getItem(int position) {
        // Returns null only while no list is set; with a list set, an out-of-range position throws
        // from List.get.
        if (items == null) return null;

        return items.get(position);
    }

    /** Returns {@code true} if this Adapter has no elements, {@code false} otherwise. */
    public boolean isEmpty() {
        // True both when no list has been set (or null was set) and when the list is empty.
        return CollectionUtils.isNullOrEmpty(items);
    }

    @Override
    public void onBindViewHolder(StreamViewHolder holder, int position) {
        // The view type is recomputed from the stream's layout, so an unknown layout already
        // throws in getItemViewType before the default branch here is reached.
        final int viewType = getItemViewType(position);
        final ContentList stream = getItem(position);
        switch (viewType) {
            case 0:
                // Dispatches to the ListViewHolder or SpotlightViewHolder override, each of which
                // first runs the shared title and empty-state logic of the base bind.
                holder.bind(stream);
                break;
            case 1:
                holder.bind(stream);
                break;
            default:
                throw new IllegalStateException("View type = " + viewType + " is not handled here");
        }
    }

    @Override
    public StreamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final StreamViewHolder holder;
        switch (viewType) {
            case 0:
                // bindData runs after creation rather than inside the holder constructor, because
                // getDataView reads a subclass field that is only assigned once the base
                // constructor has returned.
                holder = ListViewHolder.create(parent);
                holder.bindData(languageProvider, picasso);
                holder.setListener(itemListener);
                break;
            case 1:
                // The spotlight holder needs the shared pool in addition to the languageProvider and
                // Picasso.
                final SpotlightViewHolder spotlightViewHolder = SpotlightViewHolder.create(parent);
                spotlightViewHolder.bindWithPool(languageProvider, picasso, recycledViewPool);
                spotlightViewHolder.setListener(itemListener);
                holder = spotlightViewHolder;
                break;
            default:
                throw new IllegalStateException("View type = " + viewType + " is not handled here");
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(StreamViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only carousels have a page indicator; connecting it on attach and disconnecting it on
        // detach keeps it tied to a RecyclerView that is on screen.
        if (holder instanceof SpotlightViewHolder) {
            ((SpotlightViewHolder) holder).attachIndicator();
        }
    }

    @Override
    public void onViewDetachedFromWindow(StreamViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof SpotlightViewHolder) {
            ((SpotlightViewHolder) holder).detachIndicator();
        }
    }

    public void setItems(List<ContentList> items) {
        this.items = items;
        // Redraws every row; the list is kept by reference, so later changes made to it by the
        // caller appear only after another notify.
        notifyDataSetChanged();
    }

    public void setListener(StreamListener listener) {
        this.listener = listener;
    }

    //
    // RecyclerView.Adapter.
    //

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The stable id is the hash of the stream's id, so a stream keeps the same row id across
        // setItems calls as long as its id value is unchanged.
        return getItem(position).getId().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a stream whose layout is SPOTLIGHT yields 1, so onCreateViewHolder builds a
        // SpotlightViewHolder; LIST yields 0 and a ListViewHolder, and any other value throws
        // IllegalStateException.
        switch (getItem(position).getLayout()) {
            case LIST:
                return 0;
            case SPOTLIGHT:
                return 1;
            default: {
                throw new IllegalStateException(
                        "Stream.ViewMode = "
                                + getItem(position).getLayout()
                                + " is not handled here");
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType can return, 0 and 1.
        return 2;
    }

    /** The view holder used for List type. */
    static final class ListViewHolder extends StreamViewHolder {

        private final StreamContentListView listView;
        /**
         * Kept as a field so every bind hands the same listener instance to the list view.
         */
        private final StreamContentListView.OnContentClickListener contentClickListener =
            (parent, item) -> onContentClick(parent, item);

        private ListViewHolder(View view) {
            super(view);
            listView = view.findViewById(R.id.stream_content_list);
        }

        public static ListViewHolder create(ViewGroup parent) {
            final View view =
                LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_stream_list, parent, false);
            return new ListViewHolder(view);
        }

        private void onContentClick(StreamContentListItemView parent, ContentItem object) {
            // A click can arrive after the holder was removed or while its position is still
            // pending; such clicks are ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            final ItemListener listener = getListener();
            if (listener != null) {
                listener.onItemClick(parent, object);
            }
        }

        @Override
        public void bind(ContentList stream) {
            super.bind(stream);
            // Re-set on every bind together with the new stream, so the list view always reports
            // into this holder.
            listView.setOnContentClickListener(contentClickListener);
            listView.setStream(stream);
        }

        @Override
        void bindData(LanguageProvider languageProvider, Picasso picasso) {
            super.bindData(languageProvider, picasso);
            // The inner list view gets the same language provider and Picasso for its own item
            // rows.
            listView.setImageDependencies(languageProvider, picasso);
        }

        @Override
        protected View getDataView() {
            return listView;
        }
    }

    /** The view holder used for Spotlight type. */
    static final class SpotlightViewHolder extends StreamViewHolder {

        private final SpotlightContentAdapter adapter;
        private final PageIndicator pageIndicator;
        /**
         * Added as a scroll listener of the carousel and given the page indicator, so scrolling
         * the carousel drives the indicator.
         */
        private final SearchLegacyFragment pageScrollListener;
        private final RecyclerView recyclerView;
        /**
         * Turns the inner adapter's click and like events into this holder's ItemListener calls,
         * reporting a like change as onItemToggle; events on a holder without a position are
         * ignored.
         */
        private final SpotlightContentAdapter.SpotlightItemListener innerClickListener =
            new SpotlightContentAdapter.SpotlightItemListener() {
                @Override
                public void onItemClick(View parent, ContentItem item) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    final ItemListener listener = getListener();
                    if (listener != null) listener.onItemClick(parent, item);
                }

                @Override
                public void onLikeChanged(View parent, ContentItem item, boolean liked) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    final ItemListener listener = getListener();
                    if (listener != null) listener.onItemToggle(parent, item, liked);
                }
            };

        private SpotlightViewHolder(View view) {
            super(view);

            final Context context = view.getContext();

            pageIndicator =
                    (PageIndicator) view.findViewById(R.id.stream_content_spotlight_page_indicator);

            pageScrollListener = new SearchLegacyFragment();

            recyclerView = (RecyclerView) view.findViewById(R.id.stream_content_spotlight);
            // Nested scrolling is turned off so the horizontal carousel does not join the outer
            // list's nested scroll.
            recyclerView.setNestedScrollingEnabled(false);
            final int itemSpacing =
                    context.getResources().getDimensionPixelSize(R.dimen.card_margin_horizontal);
            recyclerView.addItemDecoration(new EdgeSpacingDecoration(itemSpacing));
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(pageScrollListener);
            pageScrollListener.setPageIndicator(pageIndicator);

            // PagerSnapHelper settles the carousel on a single card after each scroll or fling,
            // giving the page-by-page movement the indicator reflects.
            new PagerSnapHelper().attachToRecyclerView(recyclerView);

            // Created once per holder and reused; bind only replaces its items.
            adapter = new SpotlightContentAdapter();
            adapter.setListener(innerClickListener);
        }

        public static SpotlightViewHolder create(ViewGroup parent) {
            final View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_stream_spotlight, parent, false);
            return new SpotlightViewHolder(view);
        }

        @Override
        public void bind(ContentList stream) {
            super.bind(stream);
            // The inner adapter is attached only on the first bind; later binds keep it and just
            // replace its items instead of swapping the RecyclerView's adapter.
            adapter.setItems(stream.getItems());
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            }
        }

        @Override
        protected View getDataView() {
            return recyclerView;
        }

        void attachIndicator() {
            // Called from the outer adapter's onViewAttachedToWindow; detachIndicator undoes it on
            // detach.
            pageIndicator.attachRecyclerView(recyclerView);
        }

        void bindWithPool(
                LanguageProvider languageProvider,
                Picasso picasso,
                RecyclerView.RecycledViewPool recycledViewPool) {
            // Does the base setup; the inner adapter needs the same languageProvider and Picasso.
            super.bindData(languageProvider, picasso);
            // The pool is the one shared by all carousels of the same outer adapter.
            recyclerView.setRecycledViewPool(recycledViewPool);
            adapter.setDependencies(languageProvider, picasso);
        }

        void detachIndicator() {
            pageIndicator.detachRecyclerView();
        }
    }

    /** The view holder superclass. */
    public abstract static class StreamViewHolder extends BaseViewHolder implements Bindable<ContentList> {

        /**
         * Only the see-all button uses this listener; it reports the whole bound stream, and
         * clicks on a holder without a position are ignored.
         */
        private final View.OnClickListener clickListener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View parent) {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                        if (parent == seeAllButton && listener != null) {
                            listener.onSeeAllClick(parent, item);
                        }
                    }
                };

        private final View seeAllButton;
        private final StatefulView stateView;
        private final TextView titleView;
        /**
         * The stream from the latest bind, read by the see-all click.
         */
        private ContentList item;
        private LanguageProvider languageProvider;
        private @Nullable ItemListener listener;

        protected StreamViewHolder(View view) {
            super(view);

            seeAllButton = view.findViewById(R.id.stream_see_all);
            seeAllButton.setOnClickListener(clickListener);

            stateView = (StatefulView) view.findViewById(R.id.state);
            stateView.setEmptyImageResource(R.drawable.ic_stream_list_state_empty);
            stateView.setEmptyTitle(R.string.ui_stream_stateEmpty_title);
            stateView.setEmptySubtitle(R.string.ui_stream_stateEmpty_subtitle);

            titleView = view.findViewById(R.id.stream_title);
        }

        /** Binds {@code stream} with this view holder. */
        public void bind(ContentList stream) {
            item = stream;

            // bindData must run before bind, or languageProvider is still null here.
            TextViewKt.setLocalizedText(titleView, stream.getLabel(), languageProvider);

            // A null or empty item list hides the see-all button and puts the state view into its
            // empty state, configured with the image and texts set in the constructor; otherwise
            // the button shows and the normal state is used.
            if (CollectionUtils.isNullOrEmpty(stream.getItems())) {
                seeAllButton.setVisibility(View.GONE);
                stateView.setState(StatefulView.STATE_EMPTY);
            } else {
                seeAllButton.setVisibility(View.VISIBLE);
                stateView.setState(StatefulView.STATE_NORMAL);
            }
        }

        void bindData(LanguageProvider languageProvider, Picasso picasso) {
            this.languageProvider = languageProvider;
            // getDataView is called here rather than in the constructor, since subclass fields are
            // still null while the base constructor runs.
            stateView.setDataView(getDataView());
        }

        protected abstract View getDataView();

        @Nullable
        final ItemListener getListener() {
            return listener;
        }

        void setListener(@Nullable ItemListener listener) {
            this.listener = listener;
        }

        /**
         * Holder-level events; the adapter's itemListener implements this and forwards each call
         * to StreamListener.
         */
        public interface ItemListener {
            void onItemClick(View parent, ContentItem item);

            void onItemToggle(View parent, ContentItem item, boolean checked);

            void onSeeAllClick(View parent, ContentList stream);
        }
    }

    /**
     * Callbacks for the screen using this adapter; each one is dropped while no listener is set.
     */
    public interface StreamListener {
        void onItemClick(View parent, ContentItem item);

        void onItemToggle(View parent, ContentItem item, boolean checked);

        void onSeeAllClick(View parent, ContentList stream);
    }
}

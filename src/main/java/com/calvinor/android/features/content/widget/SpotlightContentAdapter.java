/*
 * Adapts a list of content items to spotlight item views in a RecyclerView. Each holder wraps a
 * StreamContentSpotlightItemView and receives the language provider and Picasso when it is
 * created. Holders turn the view's content, comment and like actions into calls on one shared item
 * listener, which passes them on to the SpotlightItemListener the caller set. Call setDependencies
 * before the first holder is created, because a holder only gets the values that are current when
 * it is made.
 */
package com.calvinor.android.features.content.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.widget.Bindable;
import com.squareup.picasso.Picasso;

import java.util.List;

final class SpotlightContentAdapter extends RecyclerView.Adapter<SpotlightContentAdapter.SpotlightViewHolder> {

    /**
     * Null until setDependencies is called.
     */
    private LanguageProvider languageProvider;
    private Picasso picasso;
    private SpotlightItemListener listener;

    /**
     * Null until setItems, and then getItemCount reports zero rows.
     */
    private List<ContentItem> items;

    /**
     * A single instance shared by all holders, so a listener set later through setListener still
     * reaches holders that already exist.
     */
    private final SpotlightViewHolder.SpotlightViewHolderListener itemListener = new SpotlightViewHolder.SpotlightViewHolderListener() {
        @Override
        public void onItemClick(View view, ContentItem content) {
            if (listener != null) {
                listener.onItemClick(view, content);
            }
        }

        @Override
        public void onLikeChanged(View view, ContentItem content, boolean checked) {
            if (listener != null) {
                listener.onLikeChanged(view, content, checked);
            }
        }
    };

    SpotlightContentAdapter() {
        // Stable IDs come from getItemId, so RecyclerView can match rows across
        // notifyDataSetChanged.
        this.setHasStableIds(true);
    }

    public void setDependencies(@NonNull final LanguageProvider languageProvider, @NonNull final Picasso picasso) {
        this.languageProvider = languageProvider;
        this.picasso = picasso;
    }

    @Override
    public void onBindViewHolder(final SpotlightViewHolder holder, final int position) {
        // Reads items directly. RecyclerView asks only for positions below getItemCount, which is
        // zero while items is null.
        holder.bind(items.get(position));
    }

    @Override
    public SpotlightViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final SpotlightViewHolder viewHolder = SpotlightViewHolder.create(parent);
        // Called before any bind, so languageProvider and picasso are passed to each new item view right
        // away.
        viewHolder.setDependencies(languageProvider, picasso);
        viewHolder.setListener(itemListener);

        return viewHolder;
    }

    public void setItems(final List<ContentItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(final SpotlightItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(final int position) {
        // Hashes the item's ID, so the same item keeps the same row ID across setItems calls.
        return items.get(position).getId().hashCode();
    }

    static final class SpotlightViewHolder extends RecyclerView.ViewHolder implements Bindable<ContentItem> {
        /**
         * Holds the same view that the base class keeps in its own itemView field, but typed, so
         * spotlight methods can be called without a cast.
         */
        private StreamContentSpotlightItemView itemView;
        private ContentItem content;
        private SpotlightViewHolderListener listener;

        /**
         * Each callback passes the holder's bound content rather than the item the view reports,
         * and ignores actions while the holder has no adapter position.
         */
        private final StreamContentSpotlightItemView.OnSpotlightActionListener spotlightListener = new StreamContentSpotlightItemView.OnSpotlightActionListener() {
            @Override
            public void onContentClick(final View view, final ContentItem content) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                if (listener != null) {
                    listener.onItemClick(view, SpotlightViewHolder.this.content);
                }
            }

            @Override
            public void onCommentClick(final View view, final ContentItem content) {
                // Comment taps are reported as item clicks, because SpotlightViewHolderListener
                // has no comments callback.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                if ( listener != null ) {
                    listener.onItemClick(view, SpotlightViewHolder.this.content);
                }
            }

            @Override
            public void onLikeChanged(final View view, final ContentItem content, final boolean checked) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                if (listener != null) {
                    listener.onLikeChanged(view, SpotlightViewHolder.this.content, checked);
                }
            }
        };

        private SpotlightViewHolder(final StreamContentSpotlightItemView itemView) {
            super(itemView);
            this.itemView = itemView;
            itemView.setOnClickListener(spotlightListener);
        }

        public static SpotlightViewHolder create(final ViewGroup parent) {
            final StreamContentSpotlightItemView v = StreamContentSpotlightItemView.inflate(parent);
            return new SpotlightViewHolder(v);
        }


        public void bind(final ContentItem content) {
            // Keeps the item so the action callbacks can pass it on, then hands it to the view for
            // display.
            this.content = content;
            itemView.setContent(content);
        }

        void setDependencies(@NonNull final LanguageProvider languageProvider, @NonNull final Picasso picasso) {
            // Passed straight to the view; the holder keeps no copy of its own.
            itemView.setImageDependencies(languageProvider, picasso);
        }

        void setListener(final SpotlightViewHolderListener listener) {
            this.listener = listener;
        }

        interface SpotlightViewHolderListener {
            void onItemClick(View v, ContentItem content);

            void onLikeChanged(View v, ContentItem content, boolean checked);
        }

    }

    /**
     * Callbacks for the screen that hosts the spotlight list.
     */
    public interface SpotlightItemListener {
        void onItemClick(View v, ContentItem content);

        void onLikeChanged(View view, ContentItem content, boolean checked);
    }

}

/*
 * Feeds a RecyclerView with content items. Each row is a card with a title, excerpt, publication
 * date, tags, thumbnail, like toggle and comments button. The adapter holds the language, date and
 * image dependencies and hands them to each view holder when the holder is created. Every holder
 * reports clicks and like changes to one shared forwarding listener, which passes them on to the
 * listener the caller set, if there is one. Rows use stable IDs taken from each item's ID hash,
 * and setItems redraws every row.
 */
package com.calvinor.android.features.content.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.clarins.inside.android.R;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.widget.BaseRecyclerAdapter;
import com.calvinor.android.widget.BaseViewHolder;
import com.calvinor.android.widget.Bindable;
import com.calvinor.android.widget.CommentCountView;
import com.calvinor.android.widget.LikeView;
import com.calvinor.android.widget.TextViewKt;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public final class ContentListAdapter extends BaseRecyclerAdapter<ContentListAdapter.ContentViewHolder> {

    private final LanguageProvider languageProvider;
    private final DateTimeFormatProvider dateFormatter;
    private final Picasso picasso;
    /**
     * Created once and given to every holder, so a listener set later through setListener still
     * reaches holders that already exist.
     */
    private final ContentViewHolder.ItemActionListener forwardingListener = new ContentViewHolder.ItemActionListener() {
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

        @Override
        public void onCommentsClick(View view, ContentItem content) {
            if (listener != null) {
                listener.onCommentsClick(view, content);
            }
        }
    };
    /**
     * Null until setItems, and the adapter then reports zero rows. The list is stored as given, so
     * later changes to it show only after a notify call such as the one in setItems.
     */
    @Nullable
    private List<ContentItem> items;
    private ContentItemListener listener;

    public ContentListAdapter(final LanguageProvider languageProvider, final DateTimeFormatProvider dateFormatter, final Picasso picasso) {
        this.languageProvider = languageProvider;
        this.dateFormatter = dateFormatter;
        this.picasso = picasso;
        // Stable IDs let RecyclerView match rows to their views across notifyDataSetChanged;
        // getItemId supplies them.
        this.setHasStableIds(true);
    }

    public ContentItem getItem(final int position) {
        // Returns null when no list is set. Otherwise it is a plain get, so an out-of-range
        // position throws.
        if (items == null) {
            return null;
        }

        return items.get(position);
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(items);
    }

    @Override
    public void onBindViewHolder(final ContentViewHolder holder, final int position) {
        // RecyclerView binds only positions below getItemCount, which is zero when there is no
        // list, so getItem does not return null here.
        holder.bind(getItem(position));
    }

    @Override
    public ContentViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final ContentViewHolder viewHolder = ContentViewHolder.create(parent);
        // Each new holder receives the adapter's dependencies and the shared forwarding listener
        // before RecyclerView binds it for the first time.
        viewHolder.setDependencies(languageProvider, dateFormatter, picasso);
        viewHolder.setListener(forwardingListener);

        return viewHolder;
    }

    public void setItems(final List<ContentItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(@NonNull final ContentItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(final int position) {
        // Uses the hash of the item's ID, so the same item keeps the same row ID across setItems
        // calls.
        return getItem(position).getId().hashCode();
    }

    /**
     * Binds one content item into the item_content layout. Taps on the row and the comments
     * button, and changes to the like toggle, become ItemActionListener calls that carry the bound
     * item.
     */
    public static final class ContentViewHolder extends BaseViewHolder implements Bindable<ContentItem> {
        private final View rootView;
        private final Context context;
        private final CommentCountView commentsButton;
        private final Drawable placeholderDrawable;
        private final TextView excerptView;
        private final LikeView likesButton;
        private final TextView publicationDateView;
        private final TextView tagsView;
        private final ImageView thumbnailView;
        private final TextView titleView;
        private LanguageProvider languageProvider;
        private DateTimeFormatProvider dateFormatter;
        private Picasso picasso;
        private ItemActionListener listener;
        /**
         * The item bound last. Listener calls pass this item rather than looking it up by adapter
         * position.
         */
        private ContentItem content;
        private final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Ignores clicks while the holder has no adapter position, for example after its
                // item was removed, when content may no longer match a row.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                // The row and the comments button share one click listener, so the view's identity
                // decides which callback runs.
                if ( v == rootView ) {
                    if (listener != null) {
                        listener.onItemClick(v, content);
                    }
                } else if (v == commentsButton) {
                    if (listener != null) {
                        listener.onCommentsClick(v, content);
                    }
                }
            }
        };
        private final LikeView.OnCheckedChangeListener likeListener = new LikeView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final LikeView v, final boolean checked) {
                // Uses the same position guard as clickListener, so a toggle on a row that is
                // being removed is not reported.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                if (v == likesButton) {
                    if (listener != null) {
                        listener.onLikeChanged(v, content, checked);
                    }
                }
            }
        };

        private ContentViewHolder(final View itemView) {
            super(itemView);
            final Context context = itemView.getContext();
            this.context = context;

            rootView =itemView;
            // The whole row is the item-click target.
            itemView.setOnClickListener(clickListener);

            commentsButton = itemView.findViewById(R.id.content_comments_btn);
            commentsButton.setOnClickListener(clickListener);
            excerptView = itemView.findViewById(R.id.content_excerpt);
            likesButton = itemView.findViewById(R.id.content_likes_btn);
            likesButton.setOnCheckedChangeListener(likeListener);
            publicationDateView = itemView.findViewById(R.id.content_publication_date);
            tagsView = itemView.findViewById(R.id.content_tags);
            thumbnailView = itemView.findViewById(R.id.content_thumbnail);
            titleView = itemView.findViewById(R.id.content_title);
            placeholderDrawable = AppCompatResources.getDrawable(itemView.getContext(), R.drawable.bkg_default);
        }

        public static ContentViewHolder create(final ViewGroup parent) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content, parent, false);
            return new ContentViewHolder(v);
        }

        /**
         * An empty URL hides the thumbnail view instead of showing the placeholder, so rows
         * without an image collapse that space.
         */
        private void loadThumbnail(@NonNull Picasso picasso, String thumbnail) {
            if (TextUtils.isEmpty(thumbnail)) {
                thumbnailView.setVisibility(View.GONE);
            } else {
                thumbnailView.setVisibility(View.VISIBLE);
                RequestCreator requestCreator = picasso.load(thumbnail);
                requestCreator.fit();
                requestCreator.centerCrop();
                requestCreator.placeholder(placeholderDrawable);
                requestCreator.error(placeholderDrawable);
                requestCreator.into(thumbnailView);
            }
        }

        /**
         * content must be non-null; setDependencies must already have supplied languageProvider, formatter
         * and picasso.
         */
        public void bind(final ContentItem content) {
            this.content = content;
            // Count and visibility text come from the item for both the comments and likes
            // buttons.
            commentsButton.setCommentsCount(content.getCommentsCount());
            commentsButton.setTextAndVisibility(content.getCommentsText(context));
            TextViewKt.setLocalizedText(excerptView, content.getLocalizedExcerpt(), languageProvider);
            likesButton.setLikesCount(content.getLikesCount());
            likesButton.setTextAndVisibility(content.getLikesText(context));
            // Sets the like state without firing likeListener, so binding a recycled row does not
            // report a like change the user never made.
            likesButton.setCheckedWithoutFiringListener(content.isLiked());
            TextViewKt.setCharSequenceText(publicationDateView, content.getPublicationDate(context, dateFormatter));
            TextViewKt.setCharSequenceText(tagsView, content.getInstanceAndTags(context, languageProvider));
            loadThumbnail(picasso, content.getThumbnailUrl());
            TextViewKt.setLocalizedText(titleView, content.getLocalizedTitle(), languageProvider);
        }

        /**
         * Called by the adapter from onCreateViewHolder, so every holder has these values before
         * its first bind.
         */
        void setDependencies(LanguageProvider languageProvider, DateTimeFormatProvider dateFormatter, Picasso picasso) {
            this.languageProvider = languageProvider;
            this.dateFormatter = dateFormatter;
            this.picasso = picasso;
        }

        void setListener(ItemActionListener listener) {
            this.listener = listener;
        }

        /**
         * Holder-level callbacks, which the adapter's forwarding listener passes through.
         */
        public interface ItemActionListener {
            void onItemClick(View view, ContentItem content);

            void onLikeChanged(View view, ContentItem content, boolean checked);

            void onCommentsClick(View view, ContentItem item);
        }
    }

    /**
     * The caller-facing counterpart of ItemActionListener, with the same three callbacks. The
     * adapter maps one listener to the other.
     */
    public interface ContentItemListener {
        void onItemClick(View view, ContentItem content);

        void onLikeChanged(View view, ContentItem content, boolean checked);

        void onCommentsClick(View view, ContentItem item);
    }
}

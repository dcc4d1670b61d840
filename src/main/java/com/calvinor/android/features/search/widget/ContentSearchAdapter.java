/*
 * Shows content search results as a paged RecyclerView list and sends row interactions back to one
 * caller-supplied listener. ContentSearchAdapter creates each ContentViewHolder, gives it the
 * shared text, date and image helpers, and attaches one adapter-owned relay listener. The holder
 * reports row clicks, comment clicks and like toggles to that relay, which forwards them to the
 * ContentActionListener when one is set. Binding is full when there is no payload. When the first
 * payload Bundle flags a likes change, binding narrows to a likes refresh.
 */
package com.calvinor.android.features.search.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.clarins.inside.android.R;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.widget.Bindable;
import com.calvinor.android.widget.CommentCountView;
import com.calvinor.android.widget.LikeView;
import com.calvinor.android.widget.TextViewKt;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Collections;
import java.util.List;

public final class ContentSearchAdapter extends PagedListAdapter<ContentItem, ContentSearchAdapter.ContentViewHolder> {

    public interface ContentActionListener {
        void onItemClick(View view, ContentItem item);

        void onCommentsClick(View view, ContentItem item);

        void onLikeChanged(View view, ContentItem item, boolean checked, int position);
    }

    /**
     * A single relay is shared by every holder and reads listener when each event arrives. A
     * listener set, replaced or cleared through setActionListener therefore also applies to
     * holders created earlier. Events that arrive while listener is null are dropped.
     */
    private final ContentViewHolder.ViewHolderActionListener viewHolderListener = new ContentViewHolder.ViewHolderActionListener() {

        @Override
        public void onItemClick(View view, ContentItem item) {
            if (listener != null) {
                listener.onItemClick(view, item);
            }
        }

        @Override
        public void onCommentsClick(View view, ContentItem item) {
            if (listener != null) {
                listener.onCommentsClick(view, item);
            }
        }

        @Override
        public void onLikeChanged(View view, ContentItem item, boolean checked, int position) {
            if (listener != null) {
                listener.onLikeChanged(view, item, checked, position);
            }
        }
    };

    /**
     * Provides the ability to format text.
     */
    private final LanguageProvider textFormatter;

    /**
     * Provides the ability to compute dates.
     */
    private final DateTimeFormatProvider dateFormatter;

    /**
     * Allows the display of images from the network.
     */
    private final Picasso imageLoader;

    private ContentActionListener listener;

    /**
     * The diff callback goes to PagedListAdapter, which uses it to compute item changes and any
     * payloads for the three-argument onBindViewHolder. Stable ids are switched on here, before
     * the adapter can have observers, and they depend on getItemId.
     */
    public ContentSearchAdapter(LanguageProvider textFormatter, DateTimeFormatProvider dateFormatter,
                                Picasso imageLoader, DiffUtil.ItemCallback<ContentItem> callback) {
        super(callback);
        this.textFormatter = textFormatter;
        this.dateFormatter = dateFormatter;
        this.imageLoader = imageLoader;
        setHasStableIds(true);
    }

    /**
     * Delegates with an empty payload list so that both entry points share one path, where an
     * empty list means a full bind.
     */
    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position, List<Object> payload) {
        ContentItem item = getItem(position);
        if (payload.isEmpty()) {
            // This is a full bind operation.
            holder.bind(item);
        } else {
            // This is a partial operation, we need to extract the payload to determine the correct course of action.
            Bundle args = (Bundle) payload.get(0);
            // Only the first payload is inspected, and it must be a Bundle or the cast fails. An
            // empty Bundle means nothing changed, so the row keeps what it already shows.
            if (args.size() == 0) {
                return;
            }

            // When "arg:likesChanged" is true, only the like button's count, label and checked
            // state are refreshed. A false value or other keys leave the row untouched. Example:
            // the payload [Bundle{arg:likesChanged=true}] calls updateLikes and skips bind.
            // updateLikes reads the item stored by the holder's last full bind, not the item
            // fetched above.
            if (args.getBoolean("arg:likesChanged")) {
                holder.updateLikes();
            }
        }
    }

    /**
     * Each new holder receives the adapter's shared helpers and the relay listener exactly once,
     * here. Later binds depend on those helpers already being set on the holder.
     */
    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ContentViewHolder holder = ContentViewHolder.create(parent);
        holder.setDependencies(textFormatter, dateFormatter, imageLoader);
        holder.setListener(viewHolderListener);

        return holder;
    }

    public void setActionListener(ContentActionListener listener) {
        this.listener = listener;
    }

    /**
     * The stable id is the hash of the item's id, so two items with equal ids get the same row id.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getId().hashCode();
    }

    /**
     * Row for one ContentItem. It looks up its child views once in the constructor and keeps the
     * item from the latest full bind. It turns clicks and like toggles into
     * ViewHolderActionListener calls.
     */
    public static final class ContentViewHolder extends RecyclerView.ViewHolder implements Bindable<ContentItem> {

        public interface ViewHolderActionListener {

            void onItemClick(View v, ContentItem item);

            void onCommentsClick(View v, ContentItem item);

            void onLikeChanged(View v, ContentItem item, boolean checked, int position);
        }

        private final Context context;

        private final View rootView;

        /**
         * Loaded once per holder and reused as both the loading image and the error image for
         * thumbnails.
         */
        private final Drawable placeholder;

        private final ImageView thumbnailView;
        private final TextView titleView;
        private final TextView dateView;
        private final TextView excerptView;
        private final TextView tagsView;

        private final CommentCountView commentsButton;
        private final LikeView likeButton;

        /**
         * Receives the interaction events of this view holder.
         */
        private ViewHolderActionListener listener;

        /**
         * Provides the ability to format text.
         */
        private LanguageProvider textFormatter;

        /**
         * Provides the ability to compute dates.
         */
        private DateTimeFormatProvider dateFormatter;

        /**
         * Allows the display of images from the network.
         */
        private Picasso imageLoader;

        /**
         * The current {@link ContentItem} that is presented by this {@link ContentViewHolder}, it can be set through
         * {@link #bind(ContentItem)} only.
         */
        private ContentItem item;

        /**
         * Dispatches click events to {@link #listener}.
         */
        private final View.OnClickListener clickListener = new View.OnClickListener() {

            // The row and the comments button share this listener, and the view that was clicked
            // decides which callback runs.
            @Override
            public void onClick(View view) {
                final int currentPosition = getAdapterPosition();
                // A holder without an adapter position, for example while its row is being
                // removed, ignores taps instead of reporting them.
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                if (view == rootView) {
                    if (listener != null) {
                        listener.onItemClick(view, item);
                    }
                } else if (view == commentsButton && listener != null) {
                    listener.onCommentsClick(view, item);
                }
            }

        };

        /**
         * Dispatches like check changes to {@link #listener}.
         */
        private final LikeView.OnCheckedChangeListener likeListener = new LikeView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LikeView v, boolean checked) {
                // Uses the same position guard as clicks. Unlike clicks, it also passes the
                // current adapter position along with the new checked state.
                final int currentPosition = getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                if (v == likeButton && listener != null) {
                    listener.onLikeChanged(v, item, checked, currentPosition);
                }
            }
        };

        /**
         * Private so that holders are built through create, which inflates item_content. The casts
         * below assume that layout holds these ids with these view types.
         */
        private ContentViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();
            rootView = itemView;
            rootView.setOnClickListener(clickListener);

            commentsButton = (CommentCountView) itemView.findViewById(R.id.content_comments_btn);
            commentsButton.setOnClickListener(clickListener);

            excerptView = (TextView) itemView.findViewById(R.id.content_excerpt);

            likeButton = (LikeView) itemView.findViewById(R.id.content_likes_btn);
            likeButton.setOnCheckedChangeListener(likeListener);

            dateView = (TextView) itemView.findViewById(R.id.content_publication_date);
            tagsView = (TextView) itemView.findViewById(R.id.content_tags);
            thumbnailView = (ImageView) itemView.findViewById(R.id.content_thumbnail);
            titleView = (TextView) itemView.findViewById(R.id.content_title);

            placeholder = AppCompatResources.getDrawable(itemView.getContext(), R.drawable.bkg_default);
        }

        /**
         * Inflates with attachToRoot false, because RecyclerView adds the view itself; passing the
         * parent still gives the view the parent's layout params.
         */
        public static ContentViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_content, parent, false);

            return new ContentViewHolder(view);
        }

        /**
         * A null or empty URL hides the thumbnail. Otherwise the thumbnail is made visible again,
         * because a recycled holder may have hidden it for an earlier item. Picasso then loads the
         * image, scales it to the view's measured size and centre-crops it.
         */
        private void loadThumbnail(Picasso imageLoader, String thumbnailUrl) {
            if (TextUtils.isEmpty(thumbnailUrl)) {
                thumbnailView.setVisibility(View.GONE);
            } else {
                thumbnailView.setVisibility(View.VISIBLE);

                RequestCreator creator = imageLoader.load(thumbnailUrl);
                creator.fit();
                creator.centerCrop();
                creator.placeholder(placeholder);
                creator.error(placeholder);
                creator.into(thumbnailView);
            }
        }

        /**
         * Full bind. It stores the item for later clicks and updateLikes, then reassigns every
         * child view, because the same holder is recycled across different items. The helpers from
         * setDependencies must already be set, since they are passed to the formatting calls.
         */
        public void bind(ContentItem item) {
            this.item = item;

            commentsButton.setCommentsCount(item.getCommentsCount());
            commentsButton.setTextAndVisibility(item.getCommentsCountText(context));

            TextViewKt.setLocalizedTextOrGone(excerptView, item.getLocalizedExcerpt(), textFormatter);

            likeButton.setLikesCount(item.getLikesCount());
            likeButton.setTextAndVisibility(item.getLikesCountText(context));
            likeButton.setCheckedWithoutFiringListener(item.isLiked());

            TextViewKt.setCharSequenceOrGone(dateView, item.getPublicationDateText(context, dateFormatter));
            TextViewKt.setCharSequenceOrGone(tagsView, item.getTagsText(context, textFormatter));

            loadThumbnail(imageLoader, item.getThumbnailUrl());

            TextViewKt.setLocalizedTextOrGone(titleView, item.getLocalizedTitle(), textFormatter);
        }

        void setDependencies(LanguageProvider textFormatter, DateTimeFormatProvider dateFormatter,
                             Picasso imageLoader) {
            this.textFormatter = textFormatter;
            this.dateFormatter = dateFormatter;
            this.imageLoader = imageLoader;
        }

        void setListener(ViewHolderActionListener listener) {
            this.listener = listener;
        }

        /**
         * Refreshes only the like button, for likes payloads. It needs a prior full bind, because
         * it reads the stored item.
         */
        void updateLikes() {
            likeButton.setLikesCount(item.getLikesCount());
            likeButton.setTextAndVisibility(item.getLikesCountText(context));
            likeButton.setCheckedWithoutFiringListener(item.isLiked());
        }

    }

}

/*
 * Displays content items as rows with title, excerpt, tags, publication date, thumbnail, like
 * count and comment count. onCreateViewHolder gives each holder the date formatter, language
 * provider and Picasso plus one shared forwarding listener, and onBindViewHolder fills the row
 * from the item at that position. Row, comment-button and like events flow from the holder's
 * listeners through viewHolderListener to the caller's optional ContentListener, the like event
 * also carrying the row's adapter position. The item list is never null, so counting and lookup
 * need no null checks.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter displaying a list of contents.
 */
public final class WidgetContentListAdapter extends BaseRecyclerAdapter<WidgetContentListAdapter.ContentViewHolder> {

    /**
     * Reads listener at event time, so a ContentListener can be set after holders exist; while
     * none is set, events are dropped.
     */
    private final ContentViewHolder.ContentViewHolderListener viewHolderListener =
            new ContentViewHolder.ContentViewHolderListener() {
                @Override
                public void onItemClick(View parent, ContentItem object) {
                    if (listener != null) {
                        listener.onItemClick(parent, object);
                    }
                }

                @Override
                public void onCommentClick(View parent, ContentItem object) {
                    if (listener != null) {
                        listener.onCommentClick(parent, object);
                    }
                }

                @Override
                public void onLikeToggle(View parent, ContentItem object, boolean checked, int position) {
                    if (listener != null) {
                        listener.onLikeToggle(parent, object, checked, position);
                    }
                }
            };

    private final DateTimeFormatProvider dateTimeFormatProvider;
    private final LanguageProvider languageProvider;
    private final Picasso picasso;
    /**
     * Starts as an empty list, and setItems replaces null with an empty list, so it stays
     * non-null.
     */
    private List<ContentItem> items;
    private @Nullable ContentListener listener;

    public WidgetContentListAdapter(DateTimeFormatProvider dateTimeFormatProvider, LanguageProvider languageProvider,
                                    Picasso picasso) {
        this.dateTimeFormatProvider = dateTimeFormatProvider;
        this.languageProvider = languageProvider;
        this.picasso = picasso;

        items = new ArrayList<>();

        // Set in the constructor, before any RecyclerView observes the adapter; getItemId supplies
        // the ids.
        setHasStableIds(true);
    }

    private ContentItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        ContentViewHolder holder = ContentViewHolder.create(parent);
        // Dependencies are set once per holder here, before any bind, since bind reads them.
        holder.setDependencies(dateTimeFormatProvider, languageProvider, picasso);
        holder.setListener(viewHolderListener);

        return holder;
    }

    public void setItems(List<ContentItem> items) {
        // Example: setItems(null) and setItems of an empty list both leave an immutable empty list
        // and a count of 0; a non-empty list is kept by reference, not copied.
        if (CollectionUtils.isNullOrEmpty(items)) {
            this.items = Collections.emptyList();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    public void setListener(ContentListener listener) {
        this.listener = listener;
    }

    //
    // RecyclerView.Adapter.
    //

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The hash of the content id, so the same content keeps its row id across refreshes.
        return getItem(position).getId().hashCode();
    }

    /**
     * The view holder of the content list.
     */
    static final class ContentViewHolder extends BaseViewHolder implements Bindable<ContentItem> {

        private final View.OnClickListener clickListener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View parent) {
                        // Ignores clicks on a holder that was removed or whose position is not yet
                        // known.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                        // The whole row and the comments button share this listener; the clicked
                        // view decides which callback runs.
                        if (parent == itemView) {
                            if (listener != null) {
                                listener.onItemClick(parent, item);
                            }
                        } else if (parent == commentsButton) {
                            if (listener != null) {
                                listener.onCommentClick(parent, item);
                            }
                        }
                    }
                };

        private final CommentCountView commentsButton;
        private final TextView excerptView;
        private final LikeView likeButton;
        private final LikeView.OnCheckedChangeListener likeListener =
                new LikeView.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(LikeView parent, boolean checked) {
                        // The position is read first so it can be sent with the toggle, letting
                        // the caller update that row.
                        final int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;

                        if (parent == likeButton && listener != null) {
                            listener.onLikeToggle(parent, item, checked, position);
                        }
                    }
                };
        private final TextView dateView;
        private final TextView tagsView;
        private final ImageView thumbnailView;
        private final TextView titleView;
        private final Drawable placeholder;
        private final Context context;
        private final View itemView;
        private ContentItem item;
        private DateTimeFormatProvider dateTimeFormatProvider;
        private LanguageProvider languageProvider;
        private Picasso picasso;
        private @Nullable ContentViewHolderListener listener;

        private ContentViewHolder(View view) {
            super(view);

            context = view.getContext();

            itemView = view;

            view.setOnClickListener(clickListener);

            commentsButton = view.findViewById(R.id.content_comments_btn);
            commentsButton.setOnClickListener(clickListener);
            excerptView = view.findViewById(R.id.content_excerpt);

            likeButton = view.findViewById(R.id.content_likes_btn);
            likeButton.setOnCheckedChangeListener(likeListener);

            dateView = view.findViewById(R.id.content_publication_date);
            tagsView = view.findViewById(R.id.content_tags);
            thumbnailView = view.findViewById(R.id.content_thumbnail);
            titleView = view.findViewById(R.id.content_title);

            // One drawable serves as both the loading placeholder and the error image.
            placeholder = AppCompatResources.getDrawable(view.getContext(), R.drawable.bkg_default);
        }

        public static ContentViewHolder create(ViewGroup parent) {
            final View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_content, parent, false);

            return new ContentViewHolder(view);
        }

        private void loadThumbnail(Picasso picasso, String thumbnailUrl) {
            // TextUtils.isEmpty covers both null and empty URLs, which hide the thumbnail instead
            // of starting a request.
            if (TextUtils.isEmpty(thumbnailUrl)) {
                thumbnailView.setVisibility(View.GONE);
            } else {
                thumbnailView.setVisibility(View.VISIBLE);
                // noFade shows the image without a fade-in, fit scales it to the ImageView's
                // measured size, placeholder shows while loading and error after a failure; into
                // also replaces any earlier request for this ImageView, which matters when the row
                // is recycled.
                final RequestCreator creator = picasso.load(thumbnailUrl);
                creator.noFade();
                creator.fit();
                creator.placeholder(placeholder);
                creator.error(placeholder);
                creator.into(thumbnailView);
            }
        }

        public void bind(ContentItem item) {
            // Relies on setDependencies having run; the date formatter, language provider and
            // Picasso fields are null until then.
            this.item = item;

            commentsButton.setCommentsCount(item.getCommentsCount());
            commentsButton.setTextAndVisibility(item.getCommentsCountText(context));
            TextViewKt.setLocalizedTextOrGone(excerptView, item.getLocalizedExcerpt(), languageProvider);
            likeButton.setLikesCount(item.getLikesCount());
            likeButton.setTextAndVisibility(item.getLikesCountText(context));
            // Sets the liked state from the item through the setter that skips likeListener, so
            // binding a row does not report a toggle.
            likeButton.setCheckedWithoutFiringListener(item.isLiked());
            TextViewKt.setCharSequenceOrGone(dateView, item.getPublicationDateText(context, dateTimeFormatProvider));
            TextViewKt.setCharSequenceOrGone(tagsView, item.getTagsText(context, languageProvider));
            loadThumbnail(picasso, item.getThumbnailUrl());
            TextViewKt.setLocalizedTextOrGone(titleView, item.getLocalizedTitle(), languageProvider);
        }

        void setDependencies(
                DateTimeFormatProvider dateTimeFormatProvider, LanguageProvider languageProvider, Picasso picasso) {
            this.dateTimeFormatProvider = dateTimeFormatProvider;
            this.languageProvider = languageProvider;
            this.picasso = picasso;
        }

        void setListener(@Nullable ContentViewHolderListener listener) {
            this.listener = listener;
        }

        /**
         * Holder events; the position argument is the adapter position read when the like changed.
         */
        public interface ContentViewHolderListener {
            void onItemClick(View parent, ContentItem object);

            void onCommentClick(View parent, ContentItem object);

            void onLikeToggle(View parent, ContentItem object, boolean checked, int position);
        }
    }

    /**
     * Caller-facing callbacks with the same shape as the holder's.
     */
    public interface ContentListener {
        void onItemClick(View parent, ContentItem object);

        void onCommentClick(View parent, ContentItem object);

        void onLikeToggle(View parent, ContentItem object, boolean checked, int position);
    }
}

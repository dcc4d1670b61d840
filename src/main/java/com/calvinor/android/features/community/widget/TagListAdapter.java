/*
 * Feeds a RecyclerView with one row per applied filter value, optionally followed by a single
 * selector row, and forwards taps on those rows to a TagListListener. The row count and whether
 * the selector is present are worked out on each call from the current tags list and the
 * Community. Both setters notify a full data change. Each row kind has its own private view holder
 * that reports clicks to an adapter-level listener, which passes them on only when a
 * TagListListener is set.
 */
package com.calvinor.android.features.community.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clarins.inside.android.R;
import com.calvinor.android.features.community.post.Community;
import com.calvinor.android.features.community.post.FilterValue;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.widget.Bindable;
import com.calvinor.android.widget.TextViewKt;

import java.util.List;

/**
 * Adapter that displays a list of tags, with possibly a selector that can be clicked.
 */
public final class TagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Handed to every tag row holder, whose bind uses it to localize the shown text; the adapter
     * itself never reads it otherwise.
     */
    private final LanguageProvider imageLoader;
    private Community feedState;
    /**
     * Held by reference, not copied; null counts as zero tag rows.
     */
    private List<FilterValue> tags;
    private TagListListener listener;
    /**
     * A delete tap on a tag row is reported to the outer listener as onTagClicked, with that row's
     * FilterValue.
     */
    private final SelectedTagViewHolder.TagDeleteListener tagDeleteListener =
            new SelectedTagViewHolder.TagDeleteListener() {
                @Override
                public void onTagDeleteClicked(View view, FilterValue tag) {
                    if (listener != null) {
                        listener.onTagClicked(view, tag);
                    }
                }
            };

    private final TagSelectorViewHolder.SelectorClickListener selectorListener =
            new TagSelectorViewHolder.SelectorClickListener() {
                @Override
                public void onSelectorClicked(View view) {
                    if (listener != null) {
                        listener.onSelectorClicked(view);
                    }
                }
            };

    public TagListAdapter(LanguageProvider imageLoader) {
        this.imageLoader = imageLoader;
        // Stable ids need getItemId to return the same value for the same item across changes:
        // tags use the hashCode of their id, and the selector uses 1.
        setHasStableIds(true);
    }

    /**
     * The selector row exists only when feedState is set and getHasTags is true.
     */
    private boolean shouldShowSelector() {
        return feedState != null && feedState.getHasTags();
    }

    /**
     * Tells whether given position corresponds to the selector.
     */
    private boolean isSelectorPosition(int position) {
        // The selector is always the last row, after all tags. Example: with three tags and
        // getHasTags true, getItemCount is 4 and only position 3 is the selector.
        return shouldShowSelector() && position == getItemCount() - 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case R.id.view_type_tag:
                // Tag positions run from 0 to tags.size() - 1, so the position indexes straight
                // into the list.
                FilterValue topic = tags.get(position);
                ((SelectedTagViewHolder) holder).bind(topic);
                break;
            case R.id.view_type_tag_selector:
                // Nothing to bind.
                break;
            // getItemViewType returns only the two handled types, so this branch is reached only
            // on inconsistent input.
            default:
                throw new IllegalArgumentException("position=" + position + " has an unmanaged view type");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case R.id.view_type_tag:
                SelectedTagViewHolder selectedTag = SelectedTagViewHolder.create(parent);
                // The LanguageProvider is set at creation, before any bind, because bind reads it.
                selectedTag.setImageLoader(imageLoader);
                selectedTag.setListener(tagDeleteListener);
                return selectedTag;
            case R.id.view_type_tag_selector:
                TagSelectorViewHolder selector = TagSelectorViewHolder.create(parent);
                selector.setListener(selectorListener);
                return selector;
            default:
                throw new IllegalArgumentException("viewType=" + viewType + " is unmanaged");
        }
    }

    /**
     * Returns null for a null or empty list and for any position outside it, including the
     * selector position, which equals tags.size().
     */
    public FilterValue getTag(int position) {
        if (CollectionUtils.isEmpty(tags)) {
            return null;
        }
        if (position < 0 || position >= tags.size()) {
            return null;
        }
        return tags.get(position);
    }

    public void setFeedState(Community feedState) {
        this.feedState = feedState;
        // A full refresh is needed because the feed state can add or remove the trailing selector
        // and so change getItemCount.
        notifyDataSetChanged();
    }

    public void setTags(List<FilterValue> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    public void setListener(TagListListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        int appliedSize = tags != null ? tags.size() : 0;
        // Adds 1 for the selector only when feedState is non-null and getHasTags is true. Example:
        // null tags with getHasTags true give a count of 1, the selector alone.
        int selectorSize = feedState != null ? feedState.getHasTags() ? 1 : 0 : 0;
        return appliedSize + selectorSize;
    }

    @Override
    public long getItemId(int position) {
        switch (getItemViewType(position)) {
            case R.id.view_type_tag:
                // A tag position always lies inside the list here, so getTag returns the element
                // at that index.
                FilterValue topic = getTag(position);
                return topic.getId().hashCode();
            case R.id.view_type_tag_selector:
                return 1L;
            default:
                throw new IllegalArgumentException("position=" + position + " has an unmanaged view type");
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isSelectorPosition(position)) {
            return R.id.view_type_tag_selector;
        }
        return R.id.view_type_tag;
    }

    public interface TagListListener {

        void onTagClicked(View view, FilterValue topic);

        void onSelectorClicked(View view);
    }

    private static final class TagSelectorViewHolder extends RecyclerView.ViewHolder {

        private final View.OnClickListener clickListener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignores taps while the holder has no adapter position, such as during
                        // removal, so no event is sent for a row that is leaving.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }

                        // Only taps on the selector text are forwarded; the rest of the row does
                        // not listen.
                        if (view == selectorText) {
                            if (listener != null) {
                                listener.onSelectorClicked(view);
                            }
                        }
                    }
                };

        private final TextView selectorText;

        private SelectorClickListener listener;

        private TagSelectorViewHolder(View itemView) {
            super(itemView);

            selectorText = itemView.findViewById(R.id.tag_selector_text_view);
            selectorText.setOnClickListener(clickListener);
        }

        static TagSelectorViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.item_tag_selector, parent, false);
            return new TagSelectorViewHolder(itemView);
        }

        void setListener(SelectorClickListener listener) {
            this.listener = listener;
        }

        interface SelectorClickListener {

            void onSelectorClicked(View view);
        }
    }

    private static final class SelectedTagViewHolder extends RecyclerView.ViewHolder
            implements Bindable<FilterValue> {

        private final View.OnClickListener clickListener =
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Same guard as the selector row; a delete tap reports the tag from this
                        // holder's latest bind.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }

                        if (view == deleteButton) {
                            if (listener != null) {
                                listener.onTagDeleteClicked(view, tag);
                            }
                        }
                    }
                };

        private final ImageView deleteButton;
        private final TextView nameView;

        private LanguageProvider imageLoader;
        /**
         * The value from the most recent bind, reported with a delete tap.
         */
        private FilterValue tag;
        private TagDeleteListener listener;

        private SelectedTagViewHolder(View itemView) {
            super(itemView);

            deleteButton = itemView.findViewById(R.id.selected_tag_delete_button);
            deleteButton.setOnClickListener(clickListener);
            nameView = itemView.findViewById(R.id.selected_tag_name);
        }

        static SelectedTagViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.item_tag_selected, parent, false);
            return new SelectedTagViewHolder(itemView);
        }

        @Override
        public void bind(FilterValue tag) {
            this.tag = tag;
            // Displays the localized text of tag.getType(), using the LanguageProvider set by
            // setImageLoader.
            TextViewKt.setLocalizedText(nameView, tag.getType(), imageLoader);
        }

        void setImageLoader(LanguageProvider imageLoader) {
            this.imageLoader = imageLoader;
        }

        void setListener(TagDeleteListener listener) {
            this.listener = listener;
        }

        interface TagDeleteListener {

            void onTagDeleteClicked(View view, FilterValue tag);
        }
    }
}

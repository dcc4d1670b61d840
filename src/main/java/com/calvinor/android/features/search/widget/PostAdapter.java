/*
 * Shows post search results as a paged RecyclerView list in which every row is a PostView.
 * PostView events pass through two relay layers to one PostActionListener. PostAdapter gives each
 * new PostViewHolder the shared formatters, markdown renderer, image loader, clock and a single
 * RecycledViewPool, plus an adapter-owned relay listener. A full bind picks a community id from
 * the post's shares and renders the post with a null title and no community link. A payload bind
 * only refreshes likes, votes or both. Each relay checks for a null listener, so events that
 * arrive before setListener is called are dropped.
 */
package com.calvinor.android.features.search.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.clarins.inside.android.R;
import com.calvinor.android.content.Clock;
import com.calvinor.android.features.attachment.model.LocalizedDocument;
import com.calvinor.android.features.attachment.model.Link;
import com.calvinor.android.features.base.model.User;
import com.calvinor.android.features.community.post.Post;
import com.calvinor.android.features.community.post.PostShare;
import com.calvinor.android.features.community.post.VoteDirection;
import com.calvinor.android.features.community.widget.PostView;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public final class PostAdapter extends PagedListAdapter<Post, PostAdapter.PostViewHolder> {

    public interface PostActionListener {
        void onPostClick(View view, Post post);

        void onPostDeleted(Post post);

        void onPostMenuClick(View view, Post post);

        void onAttachmentClick(View container, Post post, Link link);

        void onVoteClick(View view, Post post, VoteDirection direction, int position);

        void onLinkClick(String url);

        void onLikeChanged(View view, Post post, boolean checked, int position);

        void onUserClick(User user);

        void onMediaClick(View container, Post post, LocalizedDocument.FileDocument document);

        void onTagClick(View view, Post post, String tagName);

        void onCommentClick(View view, Post post);
    }

    /**
     * One relay is shared by every holder and reads listener when each event arrives. Calling
     * setListener later therefore also reaches holders created earlier, and a null listener
     * silently drops events.
     */
    private final PostViewHolder.PostViewHolderListener viewHolderListener = new PostViewHolder.PostViewHolderListener() {
        @Override
        public void onPostClick(View view, Post post) {
            if (listener != null) {
                listener.onPostClick(view, post);
            }
        }

        @Override
        public void onPostDeleted(Post post) {
            if (listener != null) {
                listener.onPostDeleted(post);
            }
        }

        @Override
        public void onPostMenuClick(View view, Post post) {
            if (listener != null) {
                listener.onPostMenuClick(view, post);
            }
        }

        @Override
        public void onAttachmentClick(View container, Post post, Link link) {
            if (listener != null) {
                listener.onAttachmentClick(container, post, link);
            }
        }

        @Override
        public void onVoteClick(View view, Post post, VoteDirection direction, int position) {
            if (listener != null) {
                listener.onVoteClick(view, post, direction, position);
            }
        }

        @Override
        public void onLinkClick(String url) {
            if (listener != null) {
                listener.onLinkClick(url);
            }
        }

        @Override
        public void onLikeChanged(View view, Post post, boolean checked, int position) {
            if (listener != null) {
                listener.onLikeChanged(view, post, checked, position);
            }
        }

        @Override
        public void onUserClick(User user) {
            if (listener != null) {
                listener.onUserClick(user);
            }
        }

        @Override
        public void onMediaClick(View container, Post post, LocalizedDocument.FileDocument document) {
            if (listener != null) {
                listener.onMediaClick(container, post, document);
            }
        }

        @Override
        public void onTagClick(View view, Post post, String tagName) {
            if (listener != null) {
                listener.onTagClick(view, post, tagName);
            }
        }

        @Override
        public void onCommentClick(View view, Post post) {
            if (listener != null) {
                listener.onCommentClick(view, post);
            }
        }
    };

    /**
     * Provides the ability to format text.
     */
    private final LanguageProvider textFormatter;

    private final MarkdownRenderer markdownRenderer;

    /**
     * Provides the ability to compute dates.
     */
    private final DateTimeFormatProvider dateFormatter;

    /**
     * Allows the display of images from the network.
     */
    private final Picasso imageLoader;

    private final Clock clock;

    /**
     * A shared {@link RecyclerView.RecycledViewPool} that is passed to the {@link PostView} of each view holder.
     */
    private final RecyclerView.RecycledViewPool viewPool;

    private PostActionListener listener;

    /**
     * The diff callback goes to PagedListAdapter for change detection and payloads. Stable ids are
     * switched on here, before the adapter can have observers, and they depend on getItemId.
     */
    public PostAdapter(LanguageProvider textFormatter, MarkdownRenderer markdownRenderer, DateTimeFormatProvider dateFormatter, Picasso imageLoader,
                       Clock clock, DiffUtil.ItemCallback<Post> diffCallback) {
        super(diffCallback);

        this.textFormatter = textFormatter;
        this.markdownRenderer = markdownRenderer;
        this.dateFormatter = dateFormatter;
        this.imageLoader = imageLoader;
        this.clock = clock;

        // One pool per adapter, handed to every holder's PostView in onCreateViewHolder.
        this.viewPool = new RecyclerView.RecycledViewPool();

        setHasStableIds(true);
    }

    /**
     * Delegates with an empty payload list so that both entry points share one path, where an
     * empty list means a full bind.
     */
    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position, List<Object> payload) {
        Post post = getItem(position);
        // An empty payload means a full bind, which needs a community id for the PostView.
        if (payload.isEmpty()) {

            List<PostShare> shares = post.getShares();
            // Starts from the first share's community and switches to the first share marked as
            // origin. Example: shares [A, B(origin), C(origin)] give B, and shares with no origin
            // give A. The post must have at least one share, because get(0) throws on an empty
            // list.
            String communityId = shares.get(0).getCommunityId();
            for (PostShare share : shares) {
                if (share.isOrigin()) {
                    communityId = share.getCommunityId();
                    break;
                }
            }

            // This is a full bind operation.
            holder.bind(null, false, communityId, post);
        } else {
            // This is a partial operation, we need to extract the payload to determine the correct course of action.
            boolean likesChanged = false;
            boolean votesChanged = false;
            // Every payload is scanned and the flags are OR-ed, so several queued partial updates
            // collapse into at most one likes refresh and one votes refresh. Example: the payloads
            // [{postLikesChanged=true}, {}, {postVotesChanged=true}] run both updates once. Each
            // payload must be a Bundle or the cast fails.
            for (Object item : payload) {
                Bundle args = (Bundle) item;
                // An empty Bundle carries no flags and contributes nothing.
                if (args.size() == 0) {
                    // Nothing to update.
                    continue;
                }

                // A missing key reads as false, so a Bundle with only one flag leaves the other
                // update untouched.
                likesChanged |= args.getBoolean("arg:postLikesChanged");
                votesChanged |= args.getBoolean("arg:postVotesChanged");
            }

            if (likesChanged) {
                holder.updateLikes();
            }

            if (votesChanged) {
                holder.updateVotes();
            }
        }
    }

    /**
     * Each holder receives the shared providers, the view pool and the relay exactly once, here.
     * The providers go straight to its PostView.
     */
    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PostViewHolder holder = PostViewHolder.create(parent);
        holder.setDependencies(textFormatter, markdownRenderer, dateFormatter, imageLoader, viewPool, clock);
        holder.setListener(viewHolderListener);

        return holder;
    }

    public void setListener(PostActionListener listener) {
        this.listener = listener;
    }

    /**
     * The stable id is the hash of the post id, so two posts with equal ids get the same row id.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getPostId().hashCode();
    }

    /**
     * Wraps one PostView from item_post and turns its callbacks into PostViewHolderListener calls.
     * It keeps no post of its own, because each PostView callback hands the post back.
     */
    public static final class PostViewHolder extends RecyclerView.ViewHolder {

        public interface PostViewHolderListener {
            void onPostClick(View view, Post post);

            void onPostDeleted(Post post);

            void onPostMenuClick(View view, Post post);

            void onAttachmentClick(View container, Post post, Link link);

            void onVoteClick(View view, Post post, VoteDirection direction, int position);

            void onLinkClick(String url);

            void onLikeChanged(View view, Post post, boolean checked, int position);

            void onUserClick(User user);

            void onMediaClick(View view, Post post, LocalizedDocument.FileDocument document);

            void onTagClick(View view, Post post, String tagName);

            void onCommentClick(View view, Post post);
        }

        private final PostView postView;

        /**
         * Receives the interaction events of this view holder.
         */
        private PostViewHolderListener listener;

        /**
         * Each callback is forwarded only when a listener is set. Mention clicks have no
         * counterpart in the holder listener and are dropped.
         */
        private final PostView.PostViewListener postViewListener = new PostView.PostViewListener() {
            @Override
            public void onPostClicked(View view, Post post) {
                if (listener != null) {
                    listener.onPostClick(view, post);
                }
            }

            @Override
            public void onRemainingTagsClicked(Post post) {
                if (listener != null) {
                    listener.onPostDeleted(post);
                }
            }

            @Override
            public void onAuthorClicked(View view, Post post) {
                if (listener != null) {
                    listener.onPostMenuClick(view, post);
                }
            }

            @Override
            public void onMentionClicked(View view, String userId) {
                // Mention clicks are ignored here.
            }

            @Override
            public void onLinkClicked(View container, Post post, Link link) {
                if (listener != null) {
                    listener.onAttachmentClick(container, post, link);
                }
            }

            @Override
            public void onVoteClicked(View view, Post post, VoteDirection direction) {
                // A holder without an adapter position ignores the vote. Otherwise the current
                // position is passed along with the vote direction.
                final int currentPosition = getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                if (listener != null) {
                    listener.onVoteClick(view, post, direction, currentPosition);
                }
            }

            @Override
            public void onCommunityClicked(String communityId) {
                if (listener != null) {
                    listener.onLinkClick(communityId);
                }
            }

            @Override
            public void onLikeChanged(View view, Post post, boolean isLiked) {
                // Same position guard as votes. The position and the new liked state are forwarded
                // together.
                final int currentPosition = getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                } else if (listener != null) {
                    listener.onLikeChanged(view, post, isLiked, currentPosition);
                }
            }

            @Override
            public void onUserClicked(User user) {
                if (listener != null) {
                    listener.onUserClick(user);
                }
            }

            @Override
            public void onFileClicked(View container, Post post, LocalizedDocument.FileDocument document) {
                if (listener != null) {
                    listener.onMediaClick(container, post, document);
                }
            }

            @Override
            public void onImageClicked(View container, Post post, String imageUrl) {
                if (listener != null) {
                    listener.onTagClick(container, post, imageUrl);
                }
            }

            @Override
            public void onMetadataClicked(View view, Post post) {
                if (listener != null) {
                    listener.onCommentClick(view, post);
                }
            }

        };

        /**
         * Private so that holders are built through create. The cast assumes item_post contains
         * post_card_view as a PostView, and the listener is attached once for the holder's whole
         * life.
         */
        private PostViewHolder(View view) {
            super(view);

            postView = (PostView) view.findViewById(R.id.post_card_view);
            postView.setListener(postViewListener);
        }

        /**
         * Inflates without attaching to the parent, because RecyclerView adds the view itself; the
         * parent still supplies the layout params.
         */
        public static PostViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_post, parent, false);

            return new PostViewHolder(view);
        }

        /**
         * Full render is delegated to PostView, and the third flag is always false from this
         * holder.
         */
        public void bind(String communityTitle, boolean showCommunityLink, String communityId, Post post) {
            postView.bindPostWithoutCommunity(communityTitle, showCommunityLink, false, communityId, post);
        }

        /**
         * Providers are not stored on the holder; the PostView receives them directly, including
         * the adapter-wide view pool.
         */
        void setDependencies(LanguageProvider textFormatter, MarkdownRenderer markdownRenderer, DateTimeFormatProvider dateFormatter,
                             Picasso imageLoader, RecyclerView.RecycledViewPool viewPool, Clock clock) {
            postView.setProviders(textFormatter, markdownRenderer, dateFormatter, imageLoader, viewPool, clock);
        }

        void setListener(PostViewHolderListener listener) {
            this.listener = listener;
        }

        /**
         * Partial refresh for like payloads; the rest of the card stays as it was last bound.
         */
        void updateLikes() {
            postView.updateLikes();
        }

        /**
         * Partial refresh for vote payloads, also delegated to the PostView.
         */
        void updateVotes() {
            postView.updateVotes();
        }

    }

}

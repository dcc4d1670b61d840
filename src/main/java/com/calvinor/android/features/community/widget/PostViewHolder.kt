/*
 * Wraps one inflated post card so a RecyclerView can show a Post and report what the user does
 * with it. The factory inflates the layout and builds the holder, and its init wires a single
 * PostViewListener into the card. The adapter then passes in the shared providers through
 * setDependencies. On each bind, the query, expanded flag, community context and post go straight
 * through to the card. Card events are turned into PostCardListener calls, several of them under
 * different names.
 */
package com.calvinor.android.features.community.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.content.Clock
import com.calvinor.android.features.attachment.model.Link
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.base.model.User
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.VoteDirection
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BaseViewHolder
import com.squareup.picasso.Picasso

/**
 * View holder for displaying a [Post] item
 *
 * @param view The post iterm view
 */
class PostViewHolder private constructor(view: View) : BaseViewHolder(view) {

    /**
     * Resolved once at construction; the inflated layout must contain a PostView with this id,
     * otherwise creating the holder fails.
     */
    private val postView: PostView = itemView.findViewById(R.id.post_card_view)

    /**
     * Read at the moment of each event rather than captured in init, so a listener assigned after
     * construction still receives events; while it is null, events are silently dropped.
     */
    var listener: PostCardListener? = null

    init {
        // Installed once per holder and kept across rebinding, since each callback forwards the
        // post supplied by the card rather than one stored in the holder.
        postView.listener = (object : PostView.PostViewListener {
            override fun onPostClicked(view: View, post: Post) {
                listener?.onPostClick(view, post)
            }

            // A tap on the remaining-tags indicator is reported as onPostTapped.
            override fun onRemainingTagsClicked(post: Post) {
                listener?.onPostTapped(post)
            }

            // A click on the author area of the card is reported as onPostMenuClick, together with
            // the clicked view.
            override fun onAuthorClicked(view: View, post: Post) {
                listener?.onPostMenuClick(view, post)
            }

            override fun onLinkClicked(view: View, post: Post, link: Link) {
                listener?.onLinkClick(view, post, link)
            }

            override fun onVoteClicked(view: View, post: Post, value: VoteDirection) {
                listener?.onReactionClick(view, post, value)
            }

            override fun onCommunityClicked(communityId: String) {
                listener?.onCommunityClick(communityId)
            }

            override fun onLikeChanged(view: View, post: Post, liked: Boolean) {
                listener?.onLikeChanged(view, post, liked)
            }

            override fun onUserClicked(user: User) {
                listener?.onUserClick(user)
            }

            override fun onFileClicked(view: View, post: Post, file: LocalizedDocument.FileDocument) {
                listener?.onFileClick(view, post, file)
            }

            override fun onImageClicked(view: View, post: Post, imageUrl: String) {
                listener?.onImageClick(view, post, imageUrl)
            }

            // A metadata click is reported as onCommentClick.
            override fun onMetadataClicked(view: View, post: Post) {
                listener?.onCommentClick(view, post)
            }

            // A mention click becomes onAuthorClick; only the user id is forwarded, and the
            // clicked view is dropped.
            override fun onMentionClicked(view: View, userId: String) {
                listener?.onAuthorClick(userId)
            }
        })
    }

    /**
     * Named arguments keep the call correct while the card's own third parameter keeps its
     * default.
     */
    fun bindPost(query: String?, expanded: Boolean, communityId: String?, community: Community?, post: Post) {
        // The third argument of the post view is left to its default value
        postView.bindPost(query, expanded, communityId = communityId, community = community, post = post)
    }

    /**
     * The adapter calls this once per holder, right after create and before any bindPost, so every
     * card uses the same providers and the adapter's single shared image view pool.
     */
    fun setDependencies(
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer,
        dateTimeFormatProvider: DateTimeFormatProvider,
        picasso: Picasso,
        imagesRecycledViewPool: RecyclerView.RecycledViewPool,
        timeProvider: Clock
    ) {
        postView.setProviders(languageProvider, markdown, dateTimeFormatProvider, picasso, imagesRecycledViewPool, timeProvider)
    }

    /**
     * A listener that is notified about actions performed on a [Post]
     */
    interface PostCardListener {
        fun onPostClick(view: View, post: Post)
        fun onPostTapped(post: Post)
        fun onPostMenuClick(view: View, post: Post)
        fun onLinkClick(view: View, post: Post, link: Link)
        fun onReactionClick(view: View, post: Post, value: VoteDirection)
        fun onCommunityClick(communityId: String)
        fun onLikeChanged(view: View, post: Post, liked: Boolean)
        fun onUserClick(user: User)
        fun onFileClick(view: View, post: Post, file: LocalizedDocument.FileDocument)
        fun onImageClick(view: View, post: Post, imageUrl: String)
        fun onCommentClick(view: View, post: Post)
        fun onAuthorClick(userId: String)
    }

    companion object Factory {

        /**
         * Factory method to create a new instance of PostViewHolder
         */
        fun create(parent: ViewGroup): PostViewHolder {
            // Inflated with attachToRoot false so the parent only supplies layout params;
            // RecyclerView attaches the view itself.
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_post, parent, false)

            // The private constructor makes this factory the only way to build a holder, so the
            // view always comes from item_post.
            return PostViewHolder(view)
        }
    }
}

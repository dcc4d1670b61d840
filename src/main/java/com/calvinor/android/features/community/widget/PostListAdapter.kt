package com.calvinor.android.features.community.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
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
import com.calvinor.android.widget.BaseRecyclerAdapter
import com.squareup.picasso.Picasso
import kotlin.properties.Delegates

/**
 * A recycler view adapter to display an paginated or static list of [Post] instances. It bind the
 * various listeners available in [PostActionListener] to every item in the list.
 *
 * @property markdown Renderer to handle to rendering of the code for posts
 * @property communityId An optional id of a community the posts belong to
 */
class PostListAdapter(
    private val languageProvider: LanguageProvider,
    private val markdown: MarkdownRenderer,
    private var communityId: String?,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val picasso: Picasso,
    private val timeProvider: Clock,
    private val hideDates: Boolean
) : BaseRecyclerAdapter<PostViewHolder>() {

    /**
     * Stable ids let RecyclerView keep a holder matched to the same post across
     * notifyDataSetChanged, instead of treating every row as new.
     */
    init {
        setHasStableIds(true)
    }

    /**
     * One shared forwarder for all holders. It reads the adapter's listener when an event fires,
     * so a listener set after holders exist still gets every event.
     */
    private val postListener = object : PostViewHolder.PostCardListener {

        override fun onPostClick(view: View, post: Post) {
            listener?.onPostClick(view, post)
        }

        override fun onPostTapped(post: Post) {
            listener?.onPostTapped(post)
        }

        override fun onPostMenuClick(view: View, post: Post) {
            listener?.onPostMenuClick(view, post)
        }

        override fun onLinkClick(view: View, post: Post, link: Link) {
            listener?.onLinkClick(view, post, link)
        }

        override fun onReactionClick(view: View, post: Post, value: VoteDirection) {
            listener?.onReactionClick(view, post, value)
        }

        override fun onCommunityClick(communityId: String) {
            listener?.onCommunityClick(communityId)
        }

        override fun onLikeChanged(view: View, post: Post, liked: Boolean) {
            listener?.onLikeChanged(view, post, liked)
        }

        override fun onUserClick(user: User) {
            listener?.onUserClick(user)
        }

        override fun onFileClick(view: View, post: Post, file: LocalizedDocument.FileDocument) {
            listener?.onFileClick(view, post, file)
        }

        override fun onImageClick(view: View, post: Post, imageUrl: String) {
            listener?.onImageClick(view, post, imageUrl)
        }

        override fun onCommentClick(view: View, post: Post) {
            listener?.onCommentClick(view, post)
        }

        override fun onAuthorClick(userId: String) {
            listener?.onAuthorClick(userId)
        }

    }

    var listener: PostActionListener? = null

    /**
     * Shared by all post holders, so image rows inside different posts recycle views from a single
     * pool. Nested image lists do not each inflate their own.
     */
    private val imagesRecycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * The latest submitted query or null if no query is provided
     */
    var query: String? = null

    /**
     * Let the adapter know whether the post should be displayed collapsed or expanded.
     * Default value is false.
     */
    var expanded: Boolean = false

    /**
     * The list of posts available in the adapter
     */
    var items: List<Post> by Delegates.observable(listOf()) { _, oldValue, newValue ->
        if (hideDates && oldValue != newValue) {
            // This is the only change to items that refreshes the list, and only when hideDates is
            // true and the new list differs by equality. Otherwise callers must notify the adapter
            // themselves.
            notifyDataSetChanged()
        }
    }

    /**
     * The current community
     */
    var community: Community? by Delegates.observable<Community?>(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            // Every row shows community data, so a different community rebinds the whole list.
            // Assigning an equal value does nothing.
            notifyDataSetChanged()
        }
    }
        /**
         * Only the adapter itself can replace the community.
         */
        private set

    /**
     * @return The number of items available in the recycler view
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Return the stable ID for the item at <code>position</code>.
     *
     * @param position Adapter position to query
     * @return the stable ID of the item at position
     */
    override fun getItemId(position: Int): Long {
        val post = getPost(position)
        // The id depends only on postId. The same post keeps its id when the list is reordered or
        // replaced, which setHasStableIds(true) relies on.
        return post.postId.hashCode().toLong()
    }

    /**
     * Return `data[index]`
     *
     * @param index The item index to return the data for
     * @return The post stored at `data[index]`
     */
    fun getPost(index: Int): Post {
        // Throws IndexOutOfBoundsException for positions outside items. RecyclerView only asks for
        // positions below getItemCount().
        return items[index]
    }

    /**
     * Creates a [PostViewHolder] sharing the adapter's dependencies and listener.
     *
     * @param parent   ViewGroup container for the item.
     * @param viewType The type of the View to be inflated.
     * @return A new PostViewHolder that holds a View of the given view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        val holder = PostViewHolder.create(parent = parent)
        // Dependencies are set before any bind, because the post view needs them to render.
        holder.setDependencies(
            languageProvider = languageProvider,
            markdown = markdown,
            dateTimeFormatProvider = dateTimeFormatProvider,
            picasso = picasso,
            imagesRecycledViewPool = imagesRecycledViewPool,
            timeProvider = timeProvider
        )
        // Attached once per holder. Rebinding changes only the data, not the listener.
        holder.listener = postListener
        return holder
    }

    /**
     * Bind data to the given ViewHolder.
     *
     * @param holder       ViewHolder that will be bound.
     * @param position     Index of the item in the dataset.
     */
    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        val post = getPost(position)
        holder.bindPost(query, expanded, communityId, community, post)
    }

    /**
     * With payloads ignored, a partial change notification costs a full rebind of that row.
     */
    override fun onBindViewHolder(holder: PostViewHolder, position: Int, payloads: List<Any>) {
        // Payloads are ignored, the item is fully bound again
        onBindViewHolder(holder, position)
    }

    /**
     * A listener that is notified about actions performed on a [Post]
     */
    interface PostActionListener {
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
}

/*
 * Renders one post search result as a compound ConstraintLayout: it inflates a merge layout into
 * itself, looks up its child views once, and fills them in bind. setDependencies must be called
 * before bind, because the date provider, language provider and Picasso are lateinit and bind
 * reads them. bind also stores the post, so that a tap on the whole view can report it through
 * onClickListener. The author image is loaded with Picasso when a URL is present; otherwise a
 * placeholder drawable is shown.
 */
package com.calvinor.android.features.search.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.search.model.SearchItem
import com.calvinor.android.text.relative.RelativeDateFormats
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.ImageTransformation
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setCharSequenceOrGone
import com.calvinor.android.widget.setStringOrGone
import com.squareup.picasso.Picasso

class searchPostView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable<SearchItem.PostResult> {

    private lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    private lateinit var languageProvider: LanguageProvider
    private lateinit var picasso: Picasso

    /**
     * Replaced on every bind; a click before the first bind throws
     * UninitializedPropertyAccessException, because clickListener reads this field.
     */
    private lateinit var post: Post

    var onClickListener: PostClickListener? = null

    private val clickListener = View.OnClickListener { view ->
        when (view) {
            this -> {
                onClickListener?.onPostClick(view, post)
            }
        }
    }

    private val profileImage: ImageView
    private val authorName: TextView
    private val commentsAndLikes: TextView
    private val date: TextView
    private val communityAndTags: TextView
    private val typeIcon: ImageView
    private val snippet: TextView
    private val title: TextView
    private val imageTransformation = ImageTransformation()
    private val placeholder: Drawable

    init {
        // Inflating a merge layout with this as root attaches its children directly to this view,
        // so the findViewById calls below can find them and no extra wrapper view is added.
        LayoutInflater
            .from(context)
            .inflate(R.layout.view_merge_search_post, this)

        setOnClickListener(clickListener)

        profileImage = findViewById(R.id.search_post_author_profile_image)
        authorName = findViewById(R.id.search_post_author_profile_name)
        commentsAndLikes = findViewById(R.id.search_post_comments_likes_and_attachments)
        date = findViewById(R.id.search_post_date)
        communityAndTags = findViewById(R.id.search_post_instance_community_and_tags)
        typeIcon = findViewById(R.id.search_post_type_icon)
        snippet = findViewById(R.id.search_post_snippet)
        title = findViewById(R.id.search_post_title)

        // requireNotNull makes construction fail at once if the drawable cannot be loaded, since
        // the same placeholder serves the loading, error and no-URL states.
        placeholder = requireNotNull(AppCompatResources.getDrawable(context, R.drawable.ic_default_image_profile))
    }

    override fun bind(item: SearchItem.PostResult) {
        val postValue = item.post
        this.post = postValue

        val authorProfile = postValue.getAuthorProfile()
        val profileImageUrl = authorProfile?.profileImageUrl
        setProfilePic(profileImageUrl)

        authorName.setStringOrGone(authorProfile?.fullName)
        commentsAndLikes.setCharSequenceOrGone(postValue.formatSummaryCounts(context))
        communityAndTags.setCharSequenceOrGone(postValue.buildMetaLine(context, languageProvider))

        // The !! throws NullPointerException if the post has no type.
        val typeIconResId = postValue.type!!.iconResId
        typeIcon.setImageResource(typeIconResId)

        date.setCharSequenceOrGone(formatDate(item))
        snippet.setCharSequenceOrGone(item.extract)
        title.setStringOrGone(item.title)
    }

    fun setDependencies(dateTimeFormatProvider: DateTimeFormatProvider, languageProvider: LanguageProvider, picasso: Picasso) {
        this.dateTimeFormatProvider = dateTimeFormatProvider
        this.languageProvider = languageProvider
        this.picasso = picasso
    }

    /**
     * Prefers the update time when it is present and differs from the creation time, giving the
     * update string; otherwise the creation time gives the publication string; null if both are
     * missing. For example, equal create and update times produce the publication string, a later
     * update time produces the update string, and an update time with a null creation time also
     * takes the update branch.
     */
    private fun formatDate(searchItem: SearchItem.PostResult): CharSequence? {
        var formattedDate: String? = null

        val creationDate = searchItem.metadata?.createTime
        val updateDate = searchItem.metadata?.updateTime
        if (updateDate != null && updateDate != creationDate) {
            val formattedDateValue = RelativeDateFormats.formatMonthDay(dateTimeFormatProvider, updateDate)
            formattedDate = context.getString(R.string.ui_search_updateDate, formattedDateValue)
        } else if (creationDate != null) {
            val formattedDateValue = RelativeDateFormats.formatMonthDay(dateTimeFormatProvider, creationDate)
            formattedDate = context.getString(R.string.ui_search_publicationDate, formattedDateValue)
        }

        return formattedDate
    }

    private fun setProfilePic(profileImageUrl: String?) {
        // An empty URL is treated like null, because Picasso rejects an empty path with
        // IllegalArgumentException.
        if (profileImageUrl != null && profileImageUrl.isNotEmpty()) {
            // fit() waits until profileImage has been measured before decoding; the placeholder
            // shows while loading and remains if loading fails, and the transformation is applied
            // to the decoded bitmap.
            picasso
                .load(profileImageUrl)
                .fit()
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder)
                .transform(imageTransformation)
                .into(profileImage)
        } else {
            // Setting the drawable directly also replaces an author image that a recycled view
            // showed for an earlier post.
            profileImage.setImageDrawable(placeholder)
        }
    }

    interface PostClickListener {
        fun onPostClick(view: View, post: Post)
    }
}

/*
 * Renders one article search result as a row. bind copies the thumbnail, the author's picture and
 * name, the engagement summary, the tags, the date, the snippet and the title into inflated child
 * views. initialize must run before the first bind, because bind and the image helpers read the
 * lateinit collaborators set there. Clicks on the row itself are forwarded, with the last bound
 * article, to onClickListener.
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
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.content.blocks.ContentItem
import androidx.core.graphics.drawable.toBitmap
import com.calvinor.android.features.search.model.SearchItem
import com.calvinor.android.text.relative.RelativeDateFormats
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.ImageTransformation
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BitmapCornerTransformation
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.RoundedCornersTransform
import com.calvinor.android.widget.setCharSequenceOrGone
import com.calvinor.android.widget.setStringOrGone
import com.squareup.picasso.Picasso

class SearchArticleView : ConstraintLayout, Bindable<SearchItem.ArticleResult> {

    private val profileImage: ImageView
    private val authorName: TextView
    private val commentsAndLikes: TextView
    private val instanceAndTags: TextView
    private val dateText: TextView
    private val snippetText: TextView
    private val thumbnail: ImageView
    private val title: TextView

    /**
     * These fallback images serve as the Picasso placeholder and error image, and are set directly
     * when there is no URL.
     */
    private val defaultProfileDrawable: Drawable
    private val defaultThumbnailDrawable: Drawable
    /**
     * Set by bind and read by the click listener, so a click with a listener attached before the
     * first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var article: ContentItem
    private val cornerTransform: RoundedCornersTransform
    private val transform: ImageTransformation

    /**
     * Only initialize assigns these four, so reading any of them before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var picasso: Picasso
    private lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    private lateinit var languageProvider: LanguageProvider
    private lateinit var userImageUrlBuilder: UserNameFormatter

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    /**
     * This is declared above the init block so that it is already assigned when init registers it,
     * because Kotlin runs property initializers and init blocks in source order. The identity
     * check forwards only clicks dispatched for this view.
     */
    private val internalClickListener = OnClickListener {
        if (it === this@SearchArticleView && onClickListener != null) {
            onClickListener?.onClick(this, article)
        }
    }

    init {
        // Inflates the layout into this view, so the lookups below resolve its children.
        LayoutInflater.from(context).inflate(R.layout.view_merge_search_article, this)
        setOnClickListener(internalClickListener)

        profileImage = findViewById(R.id.search_article_author_profile_image)
        authorName = findViewById(R.id.search_article_author_profile_name)
        commentsAndLikes = findViewById(R.id.search_article_comments_and_likes)
        instanceAndTags = findViewById(R.id.search_article_instance_and_tags)
        dateText = findViewById(R.id.search_article_date)
        snippetText = findViewById(R.id.search_article_snippet)
        thumbnail = findViewById(R.id.search_article_img)
        title = findViewById(R.id.search_article_title)
        transform = ImageTransformation()
        // requireNotNull throws IllegalArgumentException if the drawable cannot be resolved.
        defaultProfileDrawable =
            requireNotNull(AppCompatResources.getDrawable(context, R.drawable.ic_default_image_profile))

        val thumbnailCornerRadius =
            context.resources.getDimensionPixelSize(R.dimen.search_result_thumbnail_corner_radius)
        cornerTransform = RoundedCornersTransform(thumbnailCornerRadius)
        // The placeholder bitmap gets the same pixel radius as cornerTransform.
        val placeholderBitmap =
            requireNotNull(AppCompatResources.getDrawable(context, R.drawable.bkg_default)).toBitmap()
        defaultThumbnailDrawable = BitmapCornerTransformation(placeholderBitmap, thumbnailCornerRadius)
    }

    override fun bind(searchItem: SearchItem.ArticleResult) {
        article = searchItem.article
        // The author may be null. The profile image then falls back to the default, and the name
        // is given null.
        val author = article.getAuthor(userImageUrlBuilder)

        setThumbnail(article.thumbnail)
        setProfilePic(author?.profileImageUrl)
        title.setStringOrGone(searchItem.title)
        authorName.setStringOrGone(author?.fullName)
        commentsAndLikes.setCharSequenceOrGone(article.getCommentsAndLikesSummary(context))
        instanceAndTags
            .setCharSequenceOrGone(
                article.formatTagsWithChevron(
                    context,
                    languageProvider,
                    " • "
                )
            )
        dateText.setCharSequenceOrGone(buildDateText(searchItem))
        snippetText.setCharSequenceOrGone(searchItem.extract)
        title.setStringOrGone(searchItem.title)
    }

    /**
     * Shows the update date only when it exists and differs from the creation date; otherwise it
     * shows the creation date, or returns null if neither exists. For example, equal createTime
     * and updateTime give the publication string, and null metadata gives null.
     */
    private fun buildDateText(searchItem: SearchItem.ArticleResult): CharSequence? {
        val publicationDate = searchItem.metadata?.createTime
        val updateDate = searchItem.metadata?.updateTime
        return when {
            updateDate != null && updateDate != publicationDate ->
                // display update date
                context.getString(
                    R.string.ui_search_updateDate,
                    RelativeDateFormats.formatMonthDay(dateTimeFormatProvider, updateDate)
                )
            publicationDate != null ->
                // display publication date
                context.getString(
                    R.string.ui_search_publicationDate,
                    RelativeDateFormats.formatMonthDay(dateTimeFormatProvider, publicationDate)
                )
            else -> null
        }
    }

    private fun setProfilePic(profileImageUrl: String?) {
        // A null or empty URL skips Picasso and shows the default image at once.
        if (profileImageUrl.isNullOrEmpty()) {
            profileImage.setImageDrawable(defaultProfileDrawable)
        } else {
            // fit delays the request until the view has been laid out, then centerCrop fills the
            // view before the transform is applied.
            picasso.load(profileImageUrl)
                .fit()
                .centerCrop()
                .placeholder(defaultProfileDrawable)
                .error(defaultProfileDrawable)
                .transform(transform)
                .into(profileImage)
        }
    }

    private fun setThumbnail(thumbnailUrl: String?) {
        if (thumbnailUrl.isNullOrEmpty()) {
            thumbnail.setImageDrawable(defaultThumbnailDrawable)
        } else {
            picasso.load(thumbnailUrl)
                .fit()
                .centerCrop()
                .placeholder(defaultThumbnailDrawable)
                .error(defaultThumbnailDrawable)
                .transform(cornerTransform)
                .into(thumbnail)
        }
    }

    /**
     * Must be called before bind. It only stores the collaborators.
     */
    fun initialize(
        dateTimeFormatProvider: DateTimeFormatProvider,
        languageProvider: LanguageProvider,
        picasso: Picasso,
        userImageUrlBuilder: UserNameFormatter
    ) {
        this.dateTimeFormatProvider = dateTimeFormatProvider
        this.languageProvider = languageProvider
        this.picasso = picasso
        this.userImageUrlBuilder = userImageUrlBuilder
    }

    /**
     * Its null initializer runs after the init block because it is declared later. While it stays
     * null, clicks do nothing.
     */
    var onClickListener: OnArticleClickListener? = null

    /**
     * Receives the clicked view and the article from the most recent bind.
     */
    interface OnArticleClickListener {
        fun onClick(view: View, article: ContentItem)
    }
}

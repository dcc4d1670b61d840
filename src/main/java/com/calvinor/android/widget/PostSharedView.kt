package com.calvinor.android.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.clarins.inside.android.R
import com.calvinor.android.features.base.model.User
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.util.LanguageProvider

/**
 * The banner of a post shown in a community it was shared into: "Origin community · shared by
 * Author", the community and the author clickable. Hidden when the post is shown in its own
 * community, or when the share has no author.
 */
class PostSharedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface PostSharedListener {
        fun onCommunityClicked(communityId: String)

        fun onUserClicked(user: User)
    }

    private var languageProvider: LanguageProvider? = null
    private var listener: PostSharedListener? = null

    init {
        movementMethod = LinkMovementMethod.getInstance()
        visibility = View.GONE
    }

    /**
     * @param ownerAccountId the signed-in account: a share it made reads as any other.
     * @param openFromCommunityId the community the post is shown in, null outside a community.
     */
    fun bind(ownerAccountId: String, openFromCommunityId: String?, post: Post) {
        val share = post.shares.firstOrNull { it.communityId == openFromCommunityId }
        val author = share?.author
        val authorName = author?.fullName
        if (share == null || share.isOrigin || author == null || authorName.isNullOrBlank()) {
            visibility = View.GONE
            return
        }
        val origin = post.shares.firstOrNull { it.isOrigin }
        val originTitle = origin?.community?.title?.resolve(languageProvider)

        val text = if (origin == null || originTitle.isNullOrBlank()) {
            SpannableString(context.getString(R.string.ui_community_sharedby, authorName))
        } else {
            SpannableString(context.getString(R.string.ui_community_state_sharedby, originTitle, authorName)).apply {
                setClickable(this, originTitle) { listener?.onCommunityClicked(origin.communityId) }
            }
        }
        setClickable(text, authorName) { listener?.onUserClicked(author) }
        setText(text, BufferType.SPANNABLE)
        visibility = View.VISIBLE
    }

    private fun setClickable(text: SpannableString, part: String, onClick: () -> Unit) {
        val start = text.lastIndexOf(part)
        if (start < 0) return
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()

            override fun updateDrawState(paint: TextPaint) {
                super.updateDrawState(paint)
                paint.isUnderlineText = false
            }
        }, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun setListener(listener: PostSharedListener?) {
        this.listener = listener
    }

    fun setLanguageProvider(languageProvider: LanguageProvider) {
        this.languageProvider = languageProvider
    }

    /**
     * The post card's name for [setLanguageProvider].
     */
    fun setProviders(languageProvider: LanguageProvider) = setLanguageProvider(languageProvider)
}

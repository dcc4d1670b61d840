/*
 * Renders a Link as a card with an optional thumbnail, a title and a host. setProviders supplies
 * the language provider and Picasso and must be called before bind, which reads both. bind hides
 * the card for a null link, loads the thumbnail with rounded left corners, and adds a dark scrim
 * while the card is hidden. setHidden only changes the children's enabled state, so the scrim
 * follows a hidden change only on the next bind. Subclasses may override inflateLayout, but their
 * layout must provide the same three view ids.
 */
package com.calvinor.android.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.clarins.inside.android.R
import com.calvinor.android.features.attachment.model.Link
import com.calvinor.android.util.ColorScrimTransformation
import com.calvinor.android.util.LanguageProvider
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

open class LinkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),Bindable<Link> {

    private lateinit var languageProvider: LanguageProvider
    private lateinit var picasso: Picasso
    var link: Link? = null
        private set
    private val domainView: TextView
    private val placeholder: Drawable?

    private val roundedTransformation: Transformation
    private val scrimTransformation: Transformation
    private val thumbnailView: ImageView
    private val titleView: TextView

    private var hidden: Boolean = false

    init {
        val inflater = LayoutInflater.from(context)
        // inflateLayout runs inside the constructor, before a subclass's own properties are
        // initialized, so overrides must not read them.
        inflateLayout(inflater)
        thumbnailView = findViewById(R.id.link_thumbnail)
        titleView = findViewById(R.id.link_title)
        domainView = findViewById(R.id.link_domain)
        val resources = context.resources
        placeholder = AppCompatResources.getDrawable(context, R.drawable.bkg_default_square)
        val hiddenScrim = ContextCompat.getColor(context, R.color.comment_image_hidden_scrim)
        val radius = resources.getDimension(R.dimen.link_thumbnail_radius).toInt()
        scrimTransformation = ColorScrimTransformation(hiddenScrim)
        roundedTransformation = RoundedLeftCornersTransformation(radius)
        // minHeight holds the card at a minimum size even when the title, host or thumbnail is
        // gone.
        minHeight = resources.getDimensionPixelSize(R.dimen.link_min_height)
    }

    override fun bind(link: Link?)
    {
        this.link = link

        if (link == null)
        {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        val imageUrl = link.getImageUrl(languageProvider)
        // The thumbnail is hidden only when there is no image URL and the link is not syncing; a
        // syncing link with no URL still shows the placeholder.
        if (TextUtils.isEmpty(imageUrl) && !link.isSyncing) {
            thumbnailView.visibility = View.GONE
        } else {
            thumbnailView.visibility = View.VISIBLE
            // An empty URL is turned into null because Picasso rejects empty paths; with null,
            // only the placeholder is shown.
            val creator = picasso.load(if (TextUtils.isEmpty(imageUrl)) null else imageUrl)
            creator.noFade()
            creator.fit()
            // Throws if the placeholder drawable could not be resolved in the constructor.
            creator.placeholder(placeholder!!)
            creator.transform(roundedTransformation)
            creator.error(placeholder)
            if (hidden) {
                // Picasso applies transformations in order, so the scrim is drawn over the already
                // rounded image.
                creator.transform(scrimTransformation)
            }
            creator.into(thumbnailView)
        }
        titleView.setCharSequenceOrGone(link.getTitle(languageProvider))
        domainView.setCharSequenceOrGone(link.getHost(languageProvider))
    }

    fun setProviders(languageProvider: LanguageProvider, picasso: Picasso) {
        this.languageProvider = languageProvider
        this.picasso = picasso

        // The card background is set here, not in the constructor, so it appears once providers
        // are set.
        setBackgroundResource(R.drawable.bkg_link)
    }

    protected open fun inflateLayout(inflater: LayoutInflater) {
        inflater.inflate(R.layout.view_merge_link, this, true)
    }

    fun setHidden(hidden: Boolean) {
        val wasHidden = this.hidden
        this.hidden = hidden
        // Enabled state is touched only when the hidden flag actually changes.
        if (wasHidden != hidden) {
            thumbnailView.isEnabled = !hidden
            titleView.isEnabled = !hidden
            domainView.isEnabled = !hidden
        }
    }
}

/*
 * Shows one WidgetIframeData as a card with a title, a link line and a thumbnail, and hides itself
 * completely when there is no data. The two init blocks run in declaration order, so the merge
 * layout is inflated before the child views are looked up. The constructor renders once with null
 * data, which leaves the view GONE until bind is called. initDependencies must supply Picasso
 * before any bind whose thumbnail is not blank, because that path uses the lateinit field without
 * checking it.
 */
package com.calvinor.android.features.content.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R
import com.calvinor.android.features.content.blocks.WidgetIframeData
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setStringOrGone
import com.squareup.picasso.Picasso

class WidgetIframeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), Bindable<WidgetIframeData?> {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_merge_widget_iframe, this, true)
    }

    companion object Factory {
        fun inflate(inflater: LayoutInflater, container: ViewGroup) = inflater.inflate(R.layout.view_widget_iframe, container, false) as WidgetIframeView
    }

    private val titleView: TextView
    private val descriptionView: TextView
    private val thumbnailView: ImageView

    private lateinit var languageProvider: LanguageProvider
    private lateinit var picasso: Picasso

    /**
     * Readable from outside but set only through bind, so it always matches what was last
     * rendered.
     */
    var mWidgetIframeData: WidgetIframeData? = null
        private set


    init {
        // These lookups rely on the first init block having already inflated
        // view_merge_widget_iframe into this view.
        titleView = findViewById(R.id.iframe_title)
        descriptionView = findViewById(R.id.iframe_description)
        thumbnailView = findViewById(R.id.iframe_thumbnail)

        // mWidgetIframeData is still null here, so this call only sets the view to GONE.
        updateViews()
    }

    fun initDependencies(languageProvider: LanguageProvider,
                         picasso: Picasso) {
        this.languageProvider = languageProvider
        this.picasso = picasso
    }

    @SuppressLint("SetTextI18n")
    private fun updateViews() {
        val widgetIframe = mWidgetIframeData
        if (widgetIframe == null) {
            // GONE rather than INVISIBLE, so an empty widget takes no layout space.
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        // Description wins over title; if both are null, the title view is hidden.
        titleView.setStringOrGone(widgetIframe.description ?: widgetIframe.title)
        // descriptionView shows the link rather than the description, and it is hidden when the
        // link is null.
        descriptionView.setStringOrGone(widgetIframe.link)
        widgetIframe.thumbnail.run {
            // The pending Picasso request is cancelled so an earlier load cannot replace the
            // placeholder later. The isInitialized check lets this branch run even before
            // initDependencies.
            if (isNullOrBlank()) {
                if (::picasso.isInitialized) picasso.cancelRequest(thumbnailView)
                thumbnailView.setImageResource(R.drawable.ic_widget_iframe_placeholder)
            } else {
                // If initDependencies has not run, reading picasso throws
                // UninitializedPropertyAccessException. fit() waits until the view has been
                // measured, and centerCrop fills its bounds.
                picasso.load(this)
                    .placeholder(R.drawable.ic_widget_iframe_placeholder)
                    .fit()
                    .centerCrop()
                    .into(thumbnailView)
            }
        }
    }

    override fun bind(widgetIframeData: WidgetIframeData?) {
        mWidgetIframeData = widgetIframeData
        updateViews()
    }
}

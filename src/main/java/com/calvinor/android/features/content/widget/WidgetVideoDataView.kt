/*
 * Shows a video's title, description and thumbnail, and hides itself when the bound data is null.
 * `bind` (from `Bindable`) stores the data and redraws through `updateView`. `initPicasso` must be
 * called before binding data with a non-blank thumbnail, because that path uses the lateinit
 * `picasso` without a check. Thumbnails load with a placeholder and a colour scrim and are sized
 * to the view.
 */
package com.calvinor.android.features.content.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.clarins.inside.android.R
import com.calvinor.android.features.content.blocks.WidgetVideoData
import com.calvinor.android.util.ColorScrimTransformation
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setStringOrGone
import com.squareup.picasso.Picasso

class WidgetVideoDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable<WidgetVideoData?> {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_merge_widget_video_data, this, true)
    }

    private lateinit var picasso: Picasso
    var widgetVideoData: WidgetVideoData? = null
        private set

    private val titleView: TextView = findViewById(R.id.video_title)
    private val descriptionView: TextView = findViewById(R.id.video_description)
    private val thumbnailView: ImageView = findViewById(R.id.video_thumbnail)
    /**
     * Built once per view from the `content_scrim` colour and reused for every thumbnail load.
     */
    private val scrimTransformation: ColorScrimTransformation = run {
        val colorContentScrim = ContextCompat.getColor(context, R.color.content_scrim)
        ColorScrimTransformation(colorContentScrim)
    }

    /**
     * Runs before `initPicasso` can be called; the data is null here, so the view is only hidden
     * and Picasso is not touched.
     */
    init {
        updateView()
    }

    fun initPicasso(picasso: Picasso) {
        this.picasso = picasso
    }

    private fun updateView() {
        val data = widgetVideoData
        if (data == null) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            
            titleView.setStringOrGone(data.title)
            // Only a null description falls back to the url; an empty description is kept as it
            // is.
            descriptionView.setStringOrGone(data.description ?: data.url)
            
            val thumbnail = data.thumbnail
            if (thumbnail.isNullOrBlank()) {
                // Cancelling drops any earlier load still targeting this `ImageView`, so it cannot
                // overwrite the default image later; the `isInitialized` check lets this branch
                // run before `initPicasso`.
                if (::picasso.isInitialized) picasso.cancelRequest(thumbnailView)
                thumbnailView.setImageResource(R.drawable.bkg_default)
            } else {
                // `fit()` waits for the view to be measured and then resizes to its bounds;
                // `noFade()` shows the image without the fade-in.
                picasso.load(thumbnail)
                    .placeholder(R.drawable.bkg_default)
                    .transform(scrimTransformation)
                    .fit()
                    .noFade()
                    .into(thumbnailView)
            }
        }
    }

    override fun bind(data: WidgetVideoData?) {
        widgetVideoData = data
        updateView()
    }
    
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetVideoDataView {
            return inflater.inflate(
                R.layout.view_widget_video_data,
                parent,
                false
            ) as WidgetVideoDataView
        }
    }
}

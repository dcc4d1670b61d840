/*
 * Shows a "mandatory read" card in one of three forms: hidden when there is no data, a green
 * acknowledged form showing the confirmation date, or a grey unacknowledged form with a confirm
 * button that invokes `listener`. `bind` is the single entry point: it stores the data and the
 * state, then redraws through `updateView`. `initProviders` must be called before binding
 * confirmed data, because the date formatting reads the lateinit `dateTimeFormatProvider`.
 * `ScreenErrorState.InitialState` is treated as a pending state: the progress bar shows, the
 * button is disabled, and the icon and description are disabled.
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

import com.clarins.inside.android.R
import com.google.android.material.button.MaterialButton
import com.calvinor.android.common2.ScreenErrorState
import com.calvinor.android.features.content.blocks.WidgetMandatoryReadData
import com.calvinor.android.text.relative.RelativeDateFormats
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.ThemedProgressBar
import com.calvinor.android.widget.setVisibleOrGone

class WidgetMandatoryReadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Merges the layout into this view first; the `findViewById` field initialisers below run
        // after this block in declaration order and would get null without it.
        LayoutInflater.from(context).inflate(R.layout.view_merge_widget_mandatory_read, this, true)
    }

    var widgetMandatoryReadData: WidgetMandatoryReadData? = null
        private set
    private lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    private lateinit var languageProvider: LanguageProvider
    var listener: (() -> Unit)? = null
    /**
     * Assigned only in `bind`; `updateView` reads it only after finding non-null data, which only
     * `bind` can supply.
     */
    lateinit var internalState: ScreenErrorState
        private set

    private val containerView: View = findViewById(R.id.widget_container)
    private val iconView: ImageView = findViewById(R.id.widget_icon)
    private val titleView: TextView = findViewById(R.id.widget_title)
    private val descriptionView: TextView = findViewById(R.id.widget_description)
    private val confirmButton: MaterialButton = findViewById(R.id.confirm_btn)
    private val progressBar: ThemedProgressBar = findViewById(R.id.progress_bar)

    /**
     * At construction the data is still null, so `updateView` just sets GONE and returns before it
     * touches the uninitialised `internalState`.
     */
    init {
        updateView()
    }

    fun initProviders(
        dateTimeFormatProvider: DateTimeFormatProvider,
        languageProvider: LanguageProvider
    ) {
        this.dateTimeFormatProvider = dateTimeFormatProvider
        this.languageProvider = languageProvider
    }

    private fun updateView() {
        val data = widgetMandatoryReadData
        if (data == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE

        // A null or false `isConfirmed` both take the unconfirmed branch.
        if (data.isConfirmed == true) {
            containerView.setBackgroundResource(R.color.la_green_light)
            confirmButton.visibility = View.GONE
            iconView.setImageResource(R.drawable.ic_widget_mandatory_read_acknowledged)
            // The confirmation date is formatted through `dateTimeFormatProvider`, which throws if
            // `initProviders` was never called.
            titleView.text = context.getString(
                R.string.ui_content_widget_mandatory_read_confirmed_at,
                RelativeDateFormats.formatYearDate(dateTimeFormatProvider, data.confirmedAt)
            )
            titleView.setTextColor(context.getColor(R.color.la_green))
            descriptionView.setText(R.string.ui_content_widget_mandatory_read_acknowledged)
        } else {
            // The title uses `la_black_87p` in any state except `InitialState`, where it uses
            // `la_black_16p`.
            val colorBlack87p =
                if (internalState !is ScreenErrorState.InitialState) context.getColor(R.color.la_black_87p) else context.getColor(
                    R.color.la_black_16p
                )

            containerView.setBackgroundResource(R.color.la_black_5p)
            iconView.setImageResource(R.drawable.ic_widget_mandatory_read_unacknowledged)
            titleView.setTextColor(colorBlack87p)

            descriptionView.setText(R.string.ui_content_widget_mandatory_read_unacknowledged)
            confirmButton.visibility = View.VISIBLE
            // `listener` is read at click time, so a listener assigned after `bind` still receives
            // clicks.
            confirmButton.setOnClickListener {
                listener?.invoke()
            }
            confirmButton.setText(R.string.ui_content_widget_mandatory_read_confirm)
            confirmButton.isEnabled = internalState !is ScreenErrorState.InitialState
        }

        // Runs for both branches, so a confirmed card in `InitialState` also shows the progress
        // bar.
        progressBar.setVisibleOrGone(internalState is ScreenErrorState.InitialState)

        iconView.isEnabled = internalState !is ScreenErrorState.InitialState
        descriptionView.isEnabled = internalState !is ScreenErrorState.InitialState
    }

    fun bind(widgetMandatoryReadData: WidgetMandatoryReadData?, state: ScreenErrorState?) {
        this.widgetMandatoryReadData = widgetMandatoryReadData
        // A null state is treated as `ContentState`, which leaves the confirm button enabled and
        // the progress bar hidden.
        this.internalState = state ?: ScreenErrorState.ContentState
        updateView()
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetMandatoryReadView {
            // Not attached to `parent`, so the caller must add it; the cast throws if the layout
            // root is not this class.
            return inflater.inflate(
                R.layout.view_widget_mandatory_read,
                parent,
                false
            ) as WidgetMandatoryReadView
        }
    }
}

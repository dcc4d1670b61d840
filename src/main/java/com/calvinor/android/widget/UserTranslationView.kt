/*
 * Shows a notice naming the display language of a bound locale, with a link inside the message
 * whose taps go to onSeeOriginalClickListener. Binding stores the locale and rebuilds the text
 * through updateText, and a null locale hides the whole view. The link is colored from the theme
 * engine's base color and is made clickable only when that color exists. The span reads the
 * listener when it is clicked, so the listener can be set before or after binding.
 */
package com.calvinor.android.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.theme.ThemeEngine
import java.util.Locale

/**
 * View indicating that the displayed content is translated, with a link to see the original.
 */
class UserTranslationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable<Locale?> {

    private val translationText: TextView

    /**
     * The locale of the displayed content.
     */
    private var locale: Locale? = null

    /**
     * Listener to handle click on "See original" link.
     */
    var onSeeOriginalClickListener: OnSeeOriginalClickListener? = null

    /**
     * The language provider set through [setLanguageProvider].
     */
    private var languageProvider: LanguageProvider? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_merge_user_translation, this, true)
        translationText = findViewById(R.id.translation_text)
        val icon: ImageView = findViewById(R.id.user_translation_icon)
    }

    /**
     * The text is rebuilt on every bind, even when the same locale is bound again.
     */
    override fun bind(translatedLocale: Locale?) {
        locale = translatedLocale
        updateText()
    }

    /**
     * Set the [LanguageProvider] of this view.
     * @param languageProvider the language provider.
     */
    fun setLanguageProvider(languageProvider: LanguageProvider) {
        this.languageProvider = languageProvider
    }

    /**
     * Build the message according to [locale]
     */
    private fun updateText() {
        // Copied to a local so the null check smart-casts it, because a mutable property cannot be
        // smart-cast.
        val currentLocale = locale
        if (currentLocale == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // The link wording is fetched separately so its position can be found inside the formatted
        // message; displayLanguage is given in the default display locale.
        val link = resources.getString(R.string.ui_content_user_translation_see_original)
        val language = resources.getString(
            R.string.ui_content_user_translation,
            currentLocale.displayLanguage,
            link
        )

        val spannable = SpannableString(language)
        // When the theme has no base color, no span is attached, so the message shows as plain
        // text with no clickable link.
        ThemeEngine.getInstance(context).colors?.baseColor?.let { color ->
            val linkSpan = object : ClickableSpan() {
                override fun onClick(textView: View) {
                    onSeeOriginalClickListener?.onSeeOriginalClick()
                }

                // Keeps the default link styling from super, then swaps in the theme color and
                // drops the underline.
                override fun updateDrawState(drawState: TextPaint) {
                    super.updateDrawState(drawState)
                    drawState.color = color
                    drawState.isUnderlineText = false
                }
            }
            // The span covers the first occurrence of the link text: with a 40-character message
            // ending in a 13-character link, linkStart is 27 and the span runs from 27 to 40.
            val linkStart = language.indexOf(link)
            spannable.setSpan(linkSpan, linkStart, linkStart + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        translationText.text = spannable
        // LinkMovementMethod routes touches on the text to the span's onClick; without it the span
        // is drawn but never receives clicks.
        translationText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Callback to handle click on see original.
     */
    fun interface OnSeeOriginalClickListener {
        fun onSeeOriginalClick()
    }
}

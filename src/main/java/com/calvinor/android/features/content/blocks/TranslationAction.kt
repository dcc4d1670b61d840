package com.calvinor.android.features.content.blocks

import com.calvinor.android.tracking.AnalyticsEvent
import java.util.Locale

/**
 * Class to represent a translate event.
 */
sealed class TranslationAction {
    /**
     * The user wants to dismiss the translation menu.
     */
    object Dismiss : TranslationAction()

    /**
     * The user wants to translate to [language] its content.
     */
    data class Translate(val language: Locale) : TranslationAction()

    /**
     * Tracks a use of [event].
     */
    data class TrackTranslationFeature(val event: AnalyticsEvent) : TranslationAction()
}

package com.calvinor.android.features.content.blocks

import com.calvinor.android.util.LanguageProvider

/**
 * Class that holds the [WidgetVideoData] by language
 * to display on video widget.
 *
 * @property videos the map of translated videos.
 */
data class WidgetVideoLocalizedData(
    val videos: Map<String, WidgetVideoData?>
) {

    /**
     * Selects the correct video data based on the given locales.
     * Returns null when there are no languages or no videos.
     */
    fun selectVideo(languageProvider: LanguageProvider): WidgetVideoData? {
        val languages = languageProvider.languages
        // The emptiness check on values keeps first() from throwing on an empty map.
        if (languages.isNullOrEmpty() || videos.values.isEmpty()) {
            return null
        }

        // Finds the first locale for which a video translation exists
        val selectedLocale = languages.find {
            // A language mapped to a null video is skipped, so the search keeps looking.
            videos[it] != null
        }

        val videoData = selectedLocale?.let {
            videos[selectedLocale]
        }

        // When no listed language has a non-null video, this falls back to the map's first value,
        // which may itself be null.
        return videoData ?: videos.values.first()
    }
}

package com.calvinor.android.features.content.blocks

import java.util.Locale

/**
 * Represent a user translation of a content.
 *
 * @property language the locale in which the translation has been made.
 * @property title the title of the translation.
 * @property content the content of the translation.
 */
data class ContentUserTranslation(
    val language: Locale,
    val title: String?,
    val content: String?
)

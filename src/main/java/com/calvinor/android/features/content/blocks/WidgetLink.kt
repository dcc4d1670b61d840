/*
 * Holds a link widget whose link, title and description are localized strings, resolved per
 * language through a LanguageProvider.
 */
package com.calvinor.android.features.content.blocks

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.util.LanguageProvider

data class WidgetLink(
    val description: LocalizedString?,
    val link: LocalizedString,
    val thumbnail: String?,
    val title: LocalizedString?,
) {

    fun resolveLink(languageProvider: LanguageProvider) = link.resolve(languageProvider)

    /**
     * Returns null when title is null, without consulting the provider.
     */
    fun resolveTitle(languageProvider: LanguageProvider) = title?.resolve(languageProvider)
}

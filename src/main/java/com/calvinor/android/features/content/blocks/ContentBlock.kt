/*
 * Models the kinds of blocks a content page can hold as a sealed hierarchy, each with an id, an
 * optional localized title and its own payload. Callers pass a language provider to isEmpty to
 * decide whether a block has anything to show, and to getLocalizedTitle for its heading. Only
 * Video uses the provider in isEmpty; every other variant checks a list or a nullable field.
 */
package com.calvinor.android.features.content.blocks

import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.base.model.User
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.util.LanguageProvider

/**
 * Being sealed lets a when over blocks be exhaustive, so adding a variant means handling it
 * wherever blocks are matched that way.
 */
sealed class ContentBlock(open val id: String, open val title: LocalizedString?) {
    // Whether the block has nothing to show for the given language.
    abstract fun isEmpty(languageProvider: LanguageProvider): Boolean
    data class ContentList(
        override val id: String,
        override val title: LocalizedString?,
        val contentList: List<ContentItem>,
        val mode: ContentSource
    ) : ContentBlock(id, title) {
        override fun isEmpty(languageProvider: LanguageProvider): Boolean = contentList.isEmpty()
    }

    data class FileList(
        override val id: String,
        override val title: LocalizedString?,
        val documentList: List<LocalizedDocument>
    ) : ContentBlock(id, title) {
        override fun isEmpty(languageProvider: LanguageProvider): Boolean = documentList.isEmpty()
    }

    data class Iframe(
        override val id: String,
        override val title: LocalizedString?,
        val url: LocalizedString?,
        val urlInfo: WidgetIframeData?
    ) : ContentBlock(id, title) {
        /**
         * Emptiness depends only on urlInfo, so a block with a url but no urlInfo still counts as
         * empty.
         */
        override fun isEmpty(languageProvider: LanguageProvider): Boolean = urlInfo == null
    }

    data class ImageGallery(
        override val id: String,
        override val title: LocalizedString?,
        val imageList: List<LocalizedDocument.FileDocument>
    ) : ContentBlock(id, title) {
        override fun isEmpty(languageProvider: LanguageProvider): Boolean = imageList.isEmpty()
    }

    data class LinkList(
        override val id: String,
        override val title: LocalizedString?,
        val links: List<WidgetLink>
    ) : ContentBlock(id, title) {
        override fun isEmpty(languageProvider: LanguageProvider): Boolean = links.isEmpty()
    }

    data class UserList(
        override val id: String,
        override val title: LocalizedString?,
        val listMode: UserListAction,
        val users: List<User>
    ) : ContentBlock(id, title) {
        override fun isEmpty(languageProvider: LanguageProvider): Boolean = users.isEmpty()
    }

    data class MandatoryRead(
        override val id: String,
        override val title: LocalizedString?,
        val mandatoryReadData: WidgetMandatoryReadData
    ) : ContentBlock(id, title) {
        /**
         * Any non-null confirmation flag, true or false, makes the block non-empty; only a null
         * flag hides it.
         */
        override fun isEmpty(languageProvider: LanguageProvider): Boolean = mandatoryReadData.isConfirmed == null
    }

    data class Video(
        override val id: String,
        override val title: LocalizedString?,
        val localizedData: WidgetVideoLocalizedData?
    ) : ContentBlock(id, title) {
        /**
         * Empty when localizedData is null or has no video for the current language, so the same
         * block can be empty in one language and not in another.
         */
        override fun isEmpty(languageProvider: LanguageProvider): Boolean =
                localizedData?.selectVideo(languageProvider) == null
    }

    /**
     * Yields null when there is no title.
     */
    fun getLocalizedTitle(languageProvider: LanguageProvider): String? = title?.resolve(languageProvider)
}

/*
 * Derives attachment permissions and validity checks from the state of a post being saved. Images,
 * files and links exclude each other: each can be attached only while neither of the other two is
 * present. Videos follow the file rule. Validity depends on post type: events need a title,
 * content and an end no earlier than the start, while the other types need only content.
 */
package com.calvinor.android.features.community.savepost.ui

import android.text.TextUtils
import com.calvinor.android.features.community.post.PostType
import com.calvinor.android.features.community.savepost.action.SavePostData
import com.calvinor.android.util.CollectionUtils
import com.calvinor.android.util.LanguageProvider

val SavePostData.canAttachFile get() = !hasImage && !hasLink

val SavePostData.canAttachImage get() = !hasLink && !hasFile

val SavePostData.canAttachLink get() = !hasImage && !hasFile

val SavePostData.canAttachVideo get() = canAttachFile

val SavePostData.canDetectLink get() = !hasImage && !hasFile && !hasLink

/**
 * Content counts only when it resolves to a non-empty string through the language provider; null
 * content yields false.
 */
fun SavePostData.hasContent(languageProvider: LanguageProvider) =
    !TextUtils.isEmpty(this.content?.resolve(languageProvider))

val SavePostData.hasFile get() = !CollectionUtils.isNullOrEmpty(files)

val SavePostData.hasImage get() = !CollectionUtils.isNullOrEmpty(images)

val SavePostData.hasLink: Boolean get() = link != null

fun SavePostData.hasTitle(languageProvider: LanguageProvider) =
    !TextUtils.isEmpty(title?.resolve(languageProvider))

/**
 * Equal start and end times do not count as start after end, so a zero-length event passes.
 */
val SavePostData.isStartAfterEnd get() = eventEnd.isBefore(eventStart)

/**
 * The when covers every PostType with no else branch, so a new type will not compile until it is
 * given a rule here.
 */
fun SavePostData.isValid(languageProvider: LanguageProvider): Boolean {
    return when (type) {
        PostType.DEFAULT,
        PostType.IDEA,
        PostType.QUESTION -> hasContent(languageProvider)
        PostType.EVENT -> isValidEvent(languageProvider)
    }
}

fun SavePostData.isValidEvent(languageProvider: LanguageProvider) =
    hasContent(languageProvider) && hasTitle(languageProvider) && !isStartAfterEnd

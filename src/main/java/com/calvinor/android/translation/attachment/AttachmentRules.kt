/*
 * Decides which single kind of attachment a comment draft may carry. An image, file or link each
 * blocks the other kinds, and a video follows the file rule. A draft counts as valid only when its
 * content resolves to non-empty text.
 */
package com.calvinor.android.translation.attachment

import android.text.TextUtils
import com.calvinor.android.attachment.action.SaveCommentData
import com.calvinor.android.util.CollectionUtils
import com.calvinor.android.util.LanguageProvider

fun SaveCommentData.canAttachFile() = !hasImage() && !hasLink()

fun SaveCommentData.canAttachImage() = !hasLink() && !hasFile()

fun SaveCommentData.canAttachLink() = !hasImage() && !hasFile()

fun SaveCommentData.hasImage() = !CollectionUtils.isNullOrEmpty(this.images)

fun SaveCommentData.hasFile() = !CollectionUtils.isNullOrEmpty(this.files)

fun SaveCommentData.hasLink() = this.link != null

/**
 * Link detection runs only on a draft with no attachment at all, so a draft that already holds a
 * link does not detect another.
 */
fun SaveCommentData.canDetectLink() = !hasImage() && !hasFile() && !hasLink()

/**
 * Checks if the current state contains at least a textual content.
 */
fun SaveCommentData.hasContent(languageProvider: LanguageProvider) =
    !TextUtils.isEmpty(content?.resolve(languageProvider))

/**
 * @see [SaveCommentData.canAttachFile]
 */
fun SaveCommentData.canAttachVideo() = canAttachFile()

fun SaveCommentData.isValid(languageProvider: LanguageProvider) = hasContent(languageProvider)

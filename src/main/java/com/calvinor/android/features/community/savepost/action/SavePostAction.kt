/*
 * Defines the closed set of events for creating or editing a community post: opening the editor,
 * adding or removing attachments and links, editing title, content, type, tags, mentions, event
 * times and status, and finishing by saving, publishing, dismissing or cancelling. Each subclass
 * carries only the values its event needs, and each also implements SavePostDependencies through
 * the parent. Because the class is sealed, an exhaustive `when` must cover every case, so adding a
 * subclass means updating those handlers.
 */
package com.calvinor.android.features.community.savepost.action

import android.net.Uri
import android.text.Spannable
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.community.post.FilterChip
import com.calvinor.android.features.community.post.PostType
import com.calvinor.android.features.user.directory.model.UserSimple
import com.calvinor.android.util.date.Instant

sealed class SavePostAction : SavePostDependencies {

    /**
     * Only communityId is required; savedPost defaults to null and fromCommunityList to false.
     */
    data class CreatePost(
        val communityId: String,
        val savedPost: SavePostData? = null,
        val fromCommunityList: Boolean = false,
    ) : SavePostAction()

    /**
     * Unlike CreatePost, savedPost has no default, so callers must pass it explicitly, even when
     * it is null.
     */
    data class EditPost(
        val communityId: String,
        val postId: String,
        val savedPost: SavePostData?,
    ) : SavePostAction()

    /**
     * Local variants take a raw Uri with a language and an optional name, while picker variants
     * take ready FileDocument lists.
     */
    data class AddLocalFile(
        val language: String,
        val name: String?,
        val uri: Uri,
    ) : SavePostAction()

    data class AddLocalImage(
        val language: String,
        val name: String?,
        val uri: Uri,
    ) : SavePostAction()

    data class AddMediaPickerFiles(
        val files: List<LocalizedDocument.FileDocument>,
    ) : SavePostAction()

    data class AddMediaPickerImages(
        val images: List<LocalizedDocument.FileDocument>,
    ) : SavePostAction()

    data class AddLink(
        val language: String,
        val url: String,
    ) : SavePostAction()

    data class RemoveFile(
        val file: LocalizedDocument.FileDocument,
    ) : SavePostAction()

    data class RemoveImage(
        val image: LocalizedDocument.FileDocument,
    ) : SavePostAction()

    /**
     * Payload-free actions are singletons, so they compare by identity and match with `==` or
     * `is`.
     */
    object Dismiss : SavePostAction()

    data class SetType(
        val type: PostType,
    ) : SavePostAction()

    data class SetTags(
        val tags: Set<String>,
    ) : SavePostAction()

    data class SetContent(
        val content: Spannable,
    ) : SavePostAction()

    data class SetTitle(
        val title: String,
    ) : SavePostAction()

    /**
     * Carries the text and an Int position together with the mention flag, as
     * ContentCursorPositionChange does.
     */
    data class SetMentionUser(
        val isMentionEnabled: Boolean,
        val user: UserSimple,
        val text: Spannable,
        val position: Int,
    ) : SavePostAction()

    data class RemoveMentionedUser(
        val userId: String,
    ) : SavePostAction()

    data class ContentCursorPositionChange(
        val isMentionEnabled: Boolean,
        val text: Spannable,
        val position: Int,
    ) : SavePostAction()

    object Save : SavePostAction()

    data class UpdateEventEnd(
        val eventEnd: Instant,
    ) : SavePostAction()

    data class UpdateEventStart(
        val eventStart: Instant,
    ) : SavePostAction()

    /**
     * The status may be null.
     */
    data class SetStatus(
        val status: FilterChip?,
    ) : SavePostAction()

    object Publish : SavePostAction()

    object Cancel : SavePostAction()
}

/*
 * Converts API shareable content into one of two ShareableContent variants, chosen by media type:
 * a media list or a link. Both branches fill the shared fields in the same way. Text is localized
 * through toLocalizedText, and nested programs, social networks and topics go to the sibling
 * toModel mappers. Each media item is converted separately by ApiShareableMedia.toModel.
 */
package com.calvinor.android.features.socialadvocacy.mapper

import com.calvinor.android.common2.toModel as toLocalizedText
import com.calvinor.android.features.socialadvocacy.dashboard.ShareableContent
import com.calvinor.android.features.socialadvocacy.dashboard.ShareableMedia
import com.calvinor.android.http.model.ApiShareableContent
import com.calvinor.android.http.model.ApiShareableMedia
import com.calvinor.android.http.model.ApiShareableStatus
import com.calvinor.android.http.model.MediaType

/**
 * isActive is true only when status is LIVE. topics and mediaList fall back to empty lists when
 * absent, while socialNetworks stays null. resolvedSocialNetworks is mapped without a null check.
 */
fun ApiShareableContent.toModel(): ShareableContent = when (type) {
    // Image content keeps its media list and has no link fields.
    MediaType.IMAGES ->
        ShareableContent.ShareableMediaList(
            id = this.id,
            createdAt = this.createdAt,
            canShare = this.canShare,
            isActive = this.status == ApiShareableStatus.LIVE,
            socialNetworks = this.socialNetworks?.map { it.toModel() },
            program = this.program?.toModel(),
            suggestedComment = this.suggestedComment?.toLocalizedText(),
            resolvedSocialNetworks = this.resolvedSocialNetworks.map { it.toModel() },
            title = this.title?.toLocalizedText(),
            topics = this.topics?.map { it.toModel() } ?: emptyList(),
            mediaList = this.mediaList?.map { it.toModel() }
                ?: emptyList()
        )
    // A missing type is treated as a link. Every link-specific field is read through the optional
    // link object, so all of them are null when link is absent.
    MediaType.LINK, null ->
        ShareableContent.ShareableLink(
            id = this.id,
            createdAt = this.createdAt,
            canShare = this.canShare,
            isActive = this.status == ApiShareableStatus.LIVE,
            socialNetworks = this.socialNetworks?.map { it.toModel() },
            program = this.program?.toModel(),
            suggestedComment = this.suggestedComment?.toLocalizedText(),
            resolvedSocialNetworks = this.resolvedSocialNetworks.map { it.toModel() },
            title = this.title?.toLocalizedText(),
            topics = this.topics?.map { it.toModel() } ?: emptyList(),
            url = this.link?.url?.toLocalizedText(),
            shareableUrl = this.link?.shareableUrl?.toLocalizedText(),
            contentInternalId = this.link?.contentInternalId,
            description = this.link?.description?.toLocalizedText(),
            imageUrl = this.link?.imageUrl?.toLocalizedText()
        )
}

/**
 * Copies the media fields one to one with no localization, unlike the text fields of the content
 * above.
 */
fun ApiShareableMedia.toModel(): ShareableMedia =
    ShareableMedia(
        url = this.url,
        type = this.type,
        imageUrl = this.imageUrl
    )

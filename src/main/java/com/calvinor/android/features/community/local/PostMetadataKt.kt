/*
 * Builds the caption shown under a community post: a relative publication date, which may name the
 * origin community, joined with the post's tag labels, its status label and a count of other
 * communities it was shared to. getMetadata drives the work, calling
 * getPublicationDateAndCommunity for the date text and getTagList for the tags. Both read the
 * first share flagged as origin, and the origin community's name is then tinted with the theme
 * highlight color.
 */
@file:JvmName("PostMetadataKt")

package com.calvinor.android.features.community.local

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.clarins.inside.android.R
import com.calvinor.android.util.theme.ThemeEngine
import com.calvinor.android.content.Clock
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.text.relative.RelativeDateFormatter
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider

/**
 * Build the metadata string (date, origin community, optional tags, status, and shares) displayed below a post.
 */
fun Post.getMetadata(
    context: Context,
    communityId: String?,
    community: Community?,
    languageProvider: LanguageProvider?,
    dateTimeFormatProvider: DateTimeFormatProvider?,
    clock: Clock?,
    includeCommunityName: Boolean = false,
): CharSequence? {
    val originShare = shares.firstOrNull { it.isOrigin }
    val originCommunityName = languageProvider?.let { originShare?.community?.getLocalizedTitle(it) }

    val publicationDate = getPublicationDateAndCommunity(
        context,
        communityId,
        languageProvider,
        dateTimeFormatProvider,
        clock,
        includeCommunityName,
    )
    // Tags are built only when the viewed community holds the origin share and a language provider
    // exists; getTagList yields null when either tag list is empty.
    val tags = community
        .takeIf { communityId != null && languageProvider != null && shares.any { it.communityId == communityId && it.isOrigin } }
        ?.let { getTagList(languageProvider, it) }
        ?.joinToString(separator = ", ")
    val statusText = if (communityId != null && languageProvider != null && shares.any { it.communityId == communityId && it.isOrigin }) {
        status?.getLabel(languageProvider)
    } else {
        null
    }
    // Counts communities beyond the origin. For example, visibleInCommunitiesCount 5 with one
    // origin share gives 4, which feeds the plural string. With no count set, the size of the
    // share list is used, and a result of zero or less gives null.
    val shares: String? = if (shares.isNotEmpty()) {
        val originSharing = shares.count { it.isOrigin }

        (visibleInCommunitiesCount ?: shares.size)
            .minus(originSharing)
            .takeIf { it > 0 }
            ?.let { sharing ->
                context.resources
                    .getQuantityString(
                        R.plurals.ui_post_shared_community_with_number,
                        sharing,
                        sharing,
                    )
            }
    } else {
        null
    }

    // Branches run from the fullest combination down, so the first one whose parts are all
    // non-blank picks the template. When status and shares are both present, shares fills the slot
    // tags use in the tags-and-share template.
    val result = when {
        !tags.isNullOrBlank() && !statusText.isNullOrBlank() && !shares.isNullOrBlank() -> {
            context.getString(R.string.ui_post_dateTagsStatusShare, publicationDate, tags, shares, statusText)
        }

        !tags.isNullOrBlank() && !statusText.isNullOrBlank() -> {
            context.getString(R.string.ui_post_dateTagsStatus, publicationDate, tags, statusText)
        }

        !tags.isNullOrBlank() && !shares.isNullOrBlank() -> {
            context.getString(R.string.ui_post_dateTagsOrStatusAndShare, publicationDate, tags, shares)
        }

        !tags.isNullOrBlank() -> {
            context.getString(R.string.ui_post_dateTagsOrStatusOrShare, publicationDate, tags)
        }

        !statusText.isNullOrBlank() && !shares.isNullOrBlank() -> {
            context.getString(R.string.ui_post_dateTagsOrStatusAndShare, publicationDate, shares, statusText)
        }

        !statusText.isNullOrBlank() -> {
            context.getString(R.string.ui_post_dateTagsOrStatusOrShare, publicationDate, statusText)
        }

        !shares.isNullOrBlank() -> {
            context.getString(R.string.ui_post_dateTagsOrStatusOrShare, publicationDate, shares)
        }

        else -> publicationDate
    }
    // Null or blank text, such as when there is no origin share and no other parts, yields null
    // rather than an empty span.
    if (result.isNullOrBlank()) return null

    val spannableResult = SpannableString(result)
    val themeColor = ThemeEngine.getInstance(context).colors?.highlightColor
    if (themeColor != null && originCommunityName != null) {
        // Only the first occurrence is tinted, and only when it is past index 0, so a name at the
        // very start stays uncolored.
        result
            .indexOf(originCommunityName)
            .takeIf { it > 0 }
            ?.let {
                spannableResult.setSpan(ForegroundColorSpan(themeColor), it, it + originCommunityName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
    }

    return spannableResult
}

fun Post.getPublicationDateAndCommunity(
    context: Context,
    communityId: String?,
    languageProvider: LanguageProvider?,
    dateTimeFormatProvider: DateTimeFormatProvider?,
    clock: Clock?,
    includeCommunityName: Boolean,
): String? {
    val originShare = shares.firstOrNull { it.isOrigin }
    val originCommunityName = languageProvider?.let { originShare?.community?.getLocalizedTitle(it) }

    // With no origin share or no posting time this returns null. The community name is added when
    // includeCommunityName is set or the origin community differs from the viewed one; for
    // example, an origin in A viewed from B gives the in-community form.
    return shares.firstOrNull { it.isOrigin }?.postedAt
        ?.let { RelativeDateFormatter.formatRelative(context, dateTimeFormatProvider, clock, it) }
        ?.let { prefix ->
            if (originCommunityName.isNullOrBlank().not() &&
                (
                    includeCommunityName ||
                        (originShare?.communityId != null && originShare.communityId != communityId)
                    )
            ) {
                context.resources.getString(R.string.ui_post_in_community, prefix, originCommunityName)
            } else {
                prefix
            }
        }
}

fun Post.getTagList(
    languageProvider: LanguageProvider?,
    community: Community,
): List<String>? {
    if (community.tags.isNullOrEmpty() || tagLegacyIds.isNullOrEmpty()) {
        return null
    }

    // Keeps the post's tag order; ids with no matching community tag, and tags whose label is
    // null, are dropped.
    return tagLegacyIds.mapNotNull { post ->
        community.tags.firstOrNull { filter -> filter.id == post }
    }.mapNotNull {
        it.getLabel(languageProvider)
    }
}

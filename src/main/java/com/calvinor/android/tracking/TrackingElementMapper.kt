/*
 * Turns a trackable item into the TrackingElement that FirebaseTracker logs, choosing a builder by
 * the item's runtime type: content item, community post or community. Each builder resolves the
 * localized title, tags and url through the given LanguageProvider and takes the type from the
 * matching content-type matcher.
 */
package com.calvinor.android.tracking

import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.content.blocks.ContentItem
import com.calvinor.android.http.model.ApiContentType
import com.calvinor.android.util.LanguageProvider

/**
 * Any other TrackableData type throws IllegalStateException naming its class, and the exception
 * propagates out of FirebaseTracker.track.
 */
internal fun TrackableData.toTrackingElement(languageProvider: LanguageProvider): TrackingElement = when (this) {
    is ContentItem -> contentItemToTrackingElement(languageProvider)
    is Post -> communityPostToTrackingElement(languageProvider)
    is Community -> communityElementToTrackingElement(languageProvider)
    else -> error("Trackable element: ${this::class.java.simpleName} is not handled in toTrackingElement")
}

internal fun Community.communityElementToTrackingElement(
    languageProvider: LanguageProvider
) = TrackingElement(
    id = id,
    type = ApiContentType.COMMUNITY.matcher,
    title = getLocalizedTitle(languageProvider),
    tags = getTagNames(languageProvider),
    url = getLocalizedUrl(languageProvider)
)

/**
 * The url is the post's own url, not a link.
 */
internal fun Post.communityPostToTrackingElement(
    languageProvider: LanguageProvider
) = TrackingElement(
    id = postId,
    type = ApiContentType.POST.matcher,
    title = title?.resolve(languageProvider),
    tags = resolveTags(languageProvider),
    url = getUrl(languageProvider)
)

internal fun ContentItem.contentItemToTrackingElement(
    languageProvider: LanguageProvider
) = TrackingElement(
    id = getIdentifier(),
    type = getContentMatcher(),
    title = getTitle(languageProvider),
    url = getContentUrl(languageProvider),
    tags = getTagNames(languageProvider)
)

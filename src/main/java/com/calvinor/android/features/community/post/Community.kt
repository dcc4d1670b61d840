package com.calvinor.android.features.community.post

import com.calvinor.android.features.base.model.User
import com.calvinor.android.features.community.images.CommunityVisibility
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.tracking.TrackableData
import com.calvinor.android.util.LanguageProvider

/**
 * All derived properties below are computed once at construction, so copy() recomputes them from
 * the new flags and lists.
 */
data class Community(
    val id: String,
    val areNotificationsEnabled: Boolean?,
    val canContribute: Boolean?,
    val canFollow: Boolean?,
    val canPin: Boolean?,
    val canReadDescription: Boolean?,
    val canReadPosts: Boolean?,
    val canRequestAccess: Boolean?,
    val description: LocalizedString?,
    val driveFolder: DriveFolder?,
    val instanceId: String,
    val isFollowing: Boolean?,
    val isRequestAccessPending: Boolean?,
    val instanceDetails: InstanceDetails?,
    val members: List<User>,
    val memberCount: Int,
    val postStatus: List<FilterChip>,
    val postTypes: List<PostType>,
    val privacy: CommunityVisibility?,
    val tags: List<FilterValue>,
    val thumbnailUrl: String?,
    val title: LocalizedString?,
    val url: LocalizedString?,
) : TrackableData {

    /** Current follow state. */
    val followState: FollowState? = FollowState.fromFlags(canFollow, areNotificationsEnabled, isFollowing)

    /** Current access state. */
    val accessState: AccessRequestState? = AccessRequestState.fromFlags(canRequestAccess, isRequestAccessPending)

    /** Whether the community has a post status declared. */
    val hasPostStatus: Boolean = postStatus.isNotEmpty()

    /** Default post type to pick when creating a post. */
    val defaultPostType: PostType =
        postTypes.sortedWith(PostType.getComparator()).firstOrNull { it.isListed() } ?: PostType.DEFAULT

    /** Whether the community has tag declared. */
    val hasTags: Boolean = tags.isNotEmpty()

    /**
     * Names of the tags, resolved with the language preferences.
     */
    fun getTagNames(languageProvider: LanguageProvider): List<String> = tags.mapNotNull {
        // Tags whose label resolves to null are dropped, so the result can be shorter than tags.
        it.getLabel(languageProvider)
    }

    /**
     * The localized title.
     * We apply language preferences to resolve it.
     *
     * @return A String, or null if missing or not resolved.
     */
    fun getLocalizedTitle(languageProvider: LanguageProvider) = title?.resolve(languageProvider)

    /**
     * The localized url.
     * We apply language preferences to resolve it.
     *
     * @return A String, or null if missing or not resolved.
     */
    fun getLocalizedUrl(languageProvider: LanguageProvider) = url?.resolve(languageProvider)

    /**
     * The localized instance details.
     * We apply language preferences to resolve it.
     *
     * @return A String, or null if missing or not resolved.
     */
    fun getLocalizedInstanceDetails(languageProvider: LanguageProvider) = instanceDetails?.name?.resolve(languageProvider)
}

/*
 * Translates community visibility values into display text and icons, and maps API privacy strings
 * onto those values. Each of the three extensions uses an exhaustive when with no else branch.
 * Adding a CommunityVisibility constant therefore fails to compile until each of them gets a
 * branch.
 */
package com.calvinor.android.features.community.post.mapper

import android.content.Context
import androidx.annotation.DrawableRes
import com.clarins.inside.android.R
import com.calvinor.android.features.community.images.CommunityVisibility

/**
 * Returns the longer description string; getText returns the short title for the same value.
 */
fun CommunityVisibility.getDescription(context: Context): String {
    return when (this) {
        CommunityVisibility.OPEN -> context.getString(
            R.string.ui_community_privacy_open_description
        )
        CommunityVisibility.SECRET -> context.getString(
            R.string.ui_community_privacy_secret_description
        )
        CommunityVisibility.PRIVATE -> context.getString(
            R.string.ui_community_privacy_private_description
        )
        CommunityVisibility.MEMBERS_ONLY_CONTRIBUTION -> context.getString(
            R.string.ui_community_privacy_membersOnlyContribution_description
        )
    }
}

/**
 * Returns a plain drawable id, so no Context is needed, unlike the two string lookups.
 */
@DrawableRes
fun CommunityVisibility.getIconResourceId(): Int {
    return when (this) {
        CommunityVisibility.OPEN -> R.drawable.ic_community_open
        CommunityVisibility.SECRET -> R.drawable.ic_community_eye_off
        CommunityVisibility.PRIVATE -> R.drawable.ic_community_private
        CommunityVisibility.MEMBERS_ONLY_CONTRIBUTION -> R.drawable.ic_community_members_only_contribution
    }
}

fun CommunityVisibility.getText(context: Context): String {
    return when (this) {
        CommunityVisibility.OPEN -> context.getString(
            R.string.ui_community_privacy_open_title
        )
        CommunityVisibility.SECRET -> context.getString(
            R.string.ui_community_privacy_secret_title
        )
        CommunityVisibility.PRIVATE -> context.getString(
            R.string.ui_community_privacy_private_title
        )
        CommunityVisibility.MEMBERS_ONLY_CONTRIBUTION -> context.getString(
            R.string.ui_community_privacy_membersOnlyContribution_title
        )
    }
}

/**
 * API names differ from the model: "restricted" is SECRET and "description_only" is PRIVATE.
 * Matching is case-sensitive, so any other string, such as "Open", gives null.
 */
fun toCommunityPrivacy(apiPrivacy: String): CommunityVisibility? = when (apiPrivacy) {
    "restricted" -> CommunityVisibility.SECRET
    "read_only" -> CommunityVisibility.MEMBERS_ONLY_CONTRIBUTION
    "open" -> CommunityVisibility.OPEN
    "description_only" -> CommunityVisibility.PRIVATE
    else -> null
}

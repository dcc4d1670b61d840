/*
 * Extensions that build new display lists from a UserProfile without changing it. Contact fields
 * are split by type into chat, e-mail and phone lists. Website contacts that have a URL, followed
 * by all profile fields, become information rows. The organization chart is flattened into rows
 * that carry a depth level and first/last flags for drawing the tree.
 */
package com.calvinor.android.features.user.directory.model

import android.net.Uri
import com.calvinor.android.common2.LocalizedText
import com.calvinor.android.support.nullIfBlank

fun UserProfile.createContactChatList(): List<ContactField> =
    contactFields.filter { it.type == ContactType.CHAT }

fun UserProfile.createContactMailList(): List<ContactField> =
    contactFields.filter { it.type == ContactType.EMAIL }

/**
 * PHONE and MOBILE_PHONE entries share one list in their original order.
 */
fun UserProfile.createContactPhoneList(): List<ContactField> =
    contactFields.filter { it.type == ContactType.PHONE || it.type == ContactType.MOBILE_PHONE }

/**
 * Website rows come first, then profile rows; a website without a usable URL is dropped because
 * toContactInformation returns null.
 */
fun UserProfile.createInformationList(): List<UserProfileInformation> {
    val contactInformation = contactFields
        .filter { it.type == ContactType.WEBSITE }
        .mapNotNull(ContactField::toContactInformation)
    val profileInformation =
        profileFields.map(ProfileField::toProfileInformation)
    return contactInformation + profileInformation
}

/**
 * The root sits at level 0, counts as both first and last, and has a last parent; without a chart
 * the list is empty.
 */
fun UserProfile.createOrganizationChartItemList(): List<OrganizationChartItem> {
    return organizationChart
        ?.createOrganizationChartItems(
            level = 0,
            isFirstItemAtSameLevel = true,
            isLastItemAtSameLevel = true,
            isParentItemLast = true
        )
        ?: emptyList()
}

// Flattens the chart depth-first: the node itself, then each report's subtree one level deeper.
private fun OrganizationChart.createOrganizationChartItems(
    level: Int,
    isFirstItemAtSameLevel: Boolean,
    isLastItemAtSameLevel: Boolean,
    isParentItemLast: Boolean
): List<OrganizationChartItem> {
    // Example: a root with reports A and B, where A has report C, gives root(0), A(1, first), C(2,
    // first and last, parent not last), B(1, last).
    return listOf(
        OrganizationChartItem(
            id = "OrganizationChart-${user.firstName}-${user.lastName}",
            userId = user.id,
            organizationId = user.organizationId,
            title = user.fullName,
            subtitle = user.displayTitle,
            thumbnailUrl = user.profilePictureUrl,
            level = level,
            isSelf = isSelf,
            isFirstItemAtSameLevel = isFirstItemAtSameLevel,
            isLastItemAtSameLevel = isLastItemAtSameLevel,
            isParentItemLast = isParentItemLast
        )
    ) + reports
        .mapIndexed { indexReport, report ->
            report.createOrganizationChartItems(
                level = level + 1,
                isFirstItemAtSameLevel = indexReport == 0,
                isLastItemAtSameLevel = indexReport == reports.size - 1,
                isParentItemLast = isLastItemAtSameLevel
            )
        }
        .flatten()
}

private fun ContactField.toContactInformation(): UserProfileInformation? {
    val urlString = url
    if (urlString.isNullOrBlank()) return null
    val uri = Uri.parse(urlString)
    // Uri.parse does not validate, and a string without an authority has a null host, which leaves
    // the subtitle null.
    val hostNameDisplay = uri.host
    return UserProfileInformation(
        id = "ContactField-$type-$editable-$id",
        title = title,
        subtitle = if (hostNameDisplay?.nullIfBlank() != null) LocalizedText("en", hostNameDisplay, null) else null,
        url = urlString
    )
}

private fun ProfileField.toProfileInformation(): UserProfileInformation {
    // A set iconUrl becomes the subtitle and values are ignored; null or empty values give no
    // subtitle, while en "Paris" and fr "Lyon" give en "Paris, Lyon".
    return UserProfileInformation(
        id = "ProfileField-$userId-$title-$metadataLibraryId",
        title = title,
        // Several values are joined into one text, keeping the first value's language.
        subtitle = iconUrl?.let { LocalizedText("en", it, null) } ?: values?.takeIf { it.isNotEmpty() }?.reduce { acc, localizedText ->
            LocalizedText(acc.lang, "${acc.value}, ${localizedText.value}", null)
        },
        url = null
    )
}

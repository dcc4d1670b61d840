package com.calvinor.android.features.community.post.mapper

import com.calvinor.android.features.community.post.MentionDetails
import com.calvinor.android.http.model.ApiMentionDetails

/**
 * Missing first or last names become empty strings; email, full name and avatar stay nullable.
 */
fun toModel(apiMentionDetails: ApiMentionDetails): MentionDetails {
    return MentionDetails(
        identifier = apiMentionDetails.identifier,
        firstName = apiMentionDetails.firstName.orEmpty(),
        lastName = apiMentionDetails.lastName.orEmpty(),
        email = apiMentionDetails.email,
        fullName = apiMentionDetails.fullName,
        avatarUrl = apiMentionDetails.profilePictureUrl
    )
}

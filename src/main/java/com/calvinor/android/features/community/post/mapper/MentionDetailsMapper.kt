/*
 * Maps an API mention to MentionDetails, renaming identifier to id.
 */
package com.calvinor.android.features.community.post.mapper

import com.calvinor.android.features.community.post.MentionDetails
import com.calvinor.android.http.model.ApiMentionDetails

object MentionDetailsMapper {
@JvmStatic
fun toMention(apiMentionDetails: ApiMentionDetails): MentionDetails {
    // Null first or last names become empty strings; email, fullName and profilePictureUrl are
    // passed through unchanged.
    return MentionDetails(
        id = apiMentionDetails.identifier,
        firstName = apiMentionDetails.firstName.orEmpty(),
        lastName = apiMentionDetails.lastName.orEmpty(),
        email = apiMentionDetails.email,
        fullName = apiMentionDetails.fullName,
        profilePictureUrl = apiMentionDetails.profilePictureUrl
    )
}
}

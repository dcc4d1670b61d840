/*
 * Converts mention details between the domain model and the database model, copying the six shown
 * fields in the same order in both directions.
 */
package com.calvinor.android.features.community.local

import com.calvinor.android.features.community.data.model.DbMentionDetails
import com.calvinor.android.features.community.post.MentionDetails

fun MentionDetails.toDb(): DbMentionDetails {
    return DbMentionDetails(id, firstName, lastName, email, fullName, profilePictureUrl)
}

fun DbMentionDetails.toModel(): MentionDetails {
    return MentionDetails(id, firstName, lastName, email, fullName, profilePictureUrl)
}

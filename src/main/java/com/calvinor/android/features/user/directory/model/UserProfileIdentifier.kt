/*
 * Pairs a user id with its organization id, and equality uses both.
 */
package com.calvinor.android.features.user.directory.model

data class UserProfileIdentifier(
    val userId: String,
    val organizationId: String
)

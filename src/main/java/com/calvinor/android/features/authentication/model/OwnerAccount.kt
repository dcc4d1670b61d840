/*
 * Holds the signed-in account's identity, names, language, permission booleans and social network
 * access list; the nullable fields may be absent, while the booleans and the list always exist.
 */
package com.calvinor.android.features.authentication.model

import com.calvinor.android.features.base.model.ProviderKind
import com.calvinor.android.features.base.model.SocialNetworkAccess

data class OwnerAccount(
    val id: String,
    val accountType: ProviderKind?,
    val canAccessSA: Boolean,
    val email: String?,
    val isMobileNotificationEnabled: Boolean,
    val isSuperAdmin: Boolean,
    val firstName: String?,
    val fullName: String?,
    val lastName: String?,
    val lang: String?,
    val hasAcceptedTerms: Boolean,
    val profilePictureUrl: String?,
    val socialNetworkAccessList: List<SocialNetworkAccess>
)

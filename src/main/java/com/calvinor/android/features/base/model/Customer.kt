/*
 * Describes a customer: its name, per-feature access flags, an optional customization, and its
 * social network capabilities and settings.
 */
package com.calvinor.android.features.base.model

data class Customer (
    val id: String,
    val canAccessCloudSearch: Boolean,
    val canAccessCommunities: Boolean,
    val canAccessNativeSearch: Boolean,
    val canAccessSocialAdvocacy: Boolean,
    val canAccessUserDirectory: Boolean,
    val customization: Customization?,
    val name: String,
    val socialNetworkCapabilities: List<SocialNetworkCapability>,
    val socialNetworkSettings: List<SocialNetworkSetting>
)

/*
 * Screen state for profile details, holding the loaded profile, lists presplit by the mapper
 * extensions, an optional error and two loading flags.
 */
package com.calvinor.android.features.user.directory.model

import com.calvinor.android.common2.ErrorMessage

/**
 * Every field has a default, so a no-argument instance is an empty state that is neither loading
 * nor in error.
 */
data class UserProfileDetailsViewState(

        val userProfile: UserProfile? = null,

        val contactChatList: List<ContactField> = emptyList(),

        val contactMailList: List<ContactField> = emptyList(),

        val contactPhoneList: List<ContactField> = emptyList(),

        val informationList: List<UserProfileInformation> = emptyList(),

    val organizationChartItemList: List<OrganizationChartItem> = emptyList(),

    val errorMessageState: ErrorMessage? = null,

    val isLoadingGlobal: Boolean = false,

    val isLoadingState: Boolean = false
)

/*
 * Actions sent to the profile screen; Init carries the ids of the profile to load.
 */
package com.calvinor.android.features.user.directory.model

sealed class UserProfileAction {
    object Idle : UserProfileAction()
    object Reset : UserProfileAction()
    data class Init(val userProfileId: UserProfileIdentifier) : UserProfileAction()
}

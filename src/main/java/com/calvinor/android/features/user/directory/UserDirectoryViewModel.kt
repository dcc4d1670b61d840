/*
 * Exposes the user profiles of the owner's organization: the owner state is mapped to its
 * organization id, repeated ids are dropped, and each new id switches to the repository's observed
 * user list for that organization.
 */
package com.calvinor.android.features.user.directory

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.user.directory.model.UserProfile
import com.calvinor.android.features.user.directory.repository.UserDirectoryRepository

class UserDirectoryViewModel(
    private val userDirectoryUseCase: UserDirectoryRepository,
    private val ownerLocalDataSource: SocialNetworkViewModel
) : ViewModel() {

    val userProfiles: LiveData<List<UserProfile>>

    init {
        val currentOrganizationId =
            ownerLocalDataSource.stateLiveData.map(OwnerIdMapper::apply).distinctUntilChanged()
        userProfiles = currentOrganizationId.switchMap {
            // A null id, meaning no owner or no organization, returns null, so userProfiles stops
            // forwarding until an id appears.
            if (it != null) userDirectoryUseCase.observeUsers(it) else null
        }
    }

    private object OwnerIdMapper : Function<Owner?, String?> {
        override fun apply(owner: Owner?) = owner?.organization?.id
    }
}

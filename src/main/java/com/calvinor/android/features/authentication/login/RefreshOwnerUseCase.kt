/*
 * Reloads the current Owner through AccountRepository and writes it back to the local state
 * holder. It reads the stored owner, fetches its account by account id and its organization by
 * organization id, builds a new Owner from both, and saves it before notifying success. Any
 * failure stops the run with notifyError and leaves local state untouched.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class RefreshOwnerUseCase(
    private val localOwnerLocalDataSource: SocialNetworkViewModel,
    private val ownerRemoteDataSource: AccountRepository
) : SimpleTask<RefreshOwnerUseCase.RefreshOwnerRequest, RefreshOwnerUseCase.RefreshOwnerResponse>(RefreshOwnerUseCase.RefreshOwnerRequest) {

    object RefreshOwnerRequest : SimpleTask.SimpleRequestValues

    data class RefreshOwnerResponse(val owner: Owner) : BaseTask.ResponseValues

    override fun run(requestValues: RefreshOwnerRequest) {
        val currentOwner = localOwnerLocalDataSource.state
        // With no stored owner there are no ids to fetch, so the task fails with a fixed message.
        if (currentOwner == null) {
            notifyError("No user found")
            return
        }

        val accountResult = ownerRemoteDataSource.getAccount(currentOwner.account.id)
        if (accountResult is AccountResult.Error) {
            notifyError(accountResult.errorMsg)
            return
        }
        // Throws IllegalStateException if getAccount returns any variant other than Error or
        // Success.
        check(accountResult is AccountResult.Success)

        val providerResult = ownerRemoteDataSource.getProvider(currentOwner.organization.id)
        if (providerResult is OwnerResult.Error) {
            notifyError(providerResult.errorMsg)
            return
        }
        check(providerResult is OwnerResult.Success)

        val refreshedOwner = Owner(
            account = accountResult.account,
            organization = providerResult.ownerOrganization
        )
        localOwnerLocalDataSource.state = refreshedOwner

        notifySuccess(RefreshOwnerResponse(refreshedOwner))
    }
}

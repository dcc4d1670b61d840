/*
 * Loads the owner's static navigation and caches it. The owner comes from the owner source, and
 * the navigation comes from the remote parser by organization id. On success the local state is
 * cleared and replaced before the result is reported. Every path ends in exactly one success or
 * error report.
 */
package com.calvinor.android.features.staticnavigation.domain

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.staticnavigation.model.NavigationItem
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

/**
 * Fetch the static navigation from the API and store it locally.
 */
class FetchStaticNavigationUseCase(
    private val staticNavigationLocalDataSource: NavigationState,
    private val staticNavigationRemoteDataSource: DestinationParser,
    private val ownerLocalDataSource: SocialNetworkViewModel,
) : BaseTask<
    FetchStaticNavigationUseCase.RequestValues,
    FetchStaticNavigationUseCase.ResponseValue,
    ErrorMessage,
    >(RequestValues) {

    override fun run(requestValues: RequestValues) {
        val owner = ownerLocalDataSource.state
        // Without an owner there is no organization id to fetch for, so the task stops with an
        // error.
        if (owner == null) {
            notifyError(ErrorMessage.fromText("No owner available"))
            return
        }

        // If the owner does not have navigation, return an empty root item
        if (!owner.hasNavigation) {
            // An owner without navigation gets an empty root rather than an error, and the local
            // state is left untouched.
            val emptyRoot = NavigationItem.RootItem(
                title = null,
                id = null,
                children = emptyList(),
            )
            notifySuccess(ResponseValue(emptyRoot))
            return
        }

        val orgId = owner.organization.id
        val result = staticNavigationRemoteDataSource.parse(orgId)
        if (result is FetchResult.Success) {
            // Clear the previous static navigation
            staticNavigationLocalDataSource.clear()
            staticNavigationLocalDataSource.setState(result.staticNavigation)

            notifySuccess(ResponseValue(result.staticNavigation))
        } else if (result is FetchResult.Error) {
            notifyError(result.error)
        }
    }

    object RequestValues : SimpleTask.SimpleRequestValues

    data class ResponseValue(val staticNavigation: NavigationItem) : BaseTask.ResponseValues
}

/*
 * Loads shareable content for one organization and content id through the social advocacy use case
 * and publishes the outcome as LiveData. Callers drive it through handleCommand: Init stores both
 * ids and fetches, while Idle refetches with the stored ids, so Init must come first. Each fetch
 * posts Empty first, then the callback posts Data or Error.
 */
package com.calvinor.android.features.socialadvocacy

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.socialadvocacy.dashboard.ShareableContentResult
import com.calvinor.android.features.socialadvocacy.dashboard.ShareableContentState
import com.calvinor.android.features.socialadvocacy.usecase.GetShareableContentUseCase
import com.calvinor.android.features.socialadvocacy.usecase.SocialAdvocacyUseCases
import com.calvinor.android.usecase.SimpleTask

class SelectSharerProviderViewModel(
    private val socialAdvocacyUseCase: SocialAdvocacyUseCases
) : ViewModel() {

    val state: MutableLiveData<ShareableContentResult> = MutableLiveData()

    /**
     * Set only by an Init command; an Idle command before any Init reads these unset properties
     * and throws UninitializedPropertyAccessException.
     */
    lateinit var contentId: String
    lateinit var organizationId: String

    private val responseCallback = ResponseCallback()

    private fun fetchSharers() {
        // Clears the previous Data or Error so observers see a fresh loading state before the new
        // result arrives.
        postState(ShareableContentResult.Empty)
        val requestParams = GetShareableContentUseCase.RequestValues(
            organizationId,
            contentId
        )

        socialAdvocacyUseCase.fetchShareableContent(requestParams, responseCallback)
    }

    fun handleCommand(command: ShareableContentState) {
        when (command) {
            is ShareableContentState.Init -> {
                this.contentId = command.contentId
                this.organizationId = command.organizationId
                fetchSharers()
            }
            is ShareableContentState.Idle -> {
                fetchSharers()
            }
        }
    }


    /**
     * postValue can be called from any thread, so the callback may publish from a worker thread;
     * values posted in quick succession can coalesce, leaving observers only the last.
     */
    private fun postState(state: ShareableContentResult) = this.state.postValue(state)

    private inner class ResponseCallback : SimpleTask.SimpleCallback<GetShareableContentUseCase.ResponseValue> {
        override fun onSuccess(response: GetShareableContentUseCase.ResponseValue) {
            postState(ShareableContentResult.Data(response.shareableContent))
        }

        override fun onError(error: String) {
            postState(ShareableContentResult.Error(error))
        }
    }
}

/*
 * Drives a user-profile details screen. A profile identifier set through handleCommand feeds
 * identifierLiveData, which both switches the observed repository profile and triggers a network
 * load plus a latest-viewed save. Load results go two ways: loading and full-screen error flags
 * pass through currentState into internalStateLiveData, while errors shown over an already loaded
 * profile are queued in currentViewEffect. stateLiveData merges the internal state, the auth state
 * and the observed profile through the reducer functions, and it always builds on its own previous
 * value. Observers added in init stay registered until onCleared removes them.
 */
package com.calvinor.android.features.user.directory

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.user.directory.UserProfileStateReducerKt.applyDetailsState
import com.calvinor.android.features.user.directory.UserProfileStateReducerKt.applyDirectoryState
import com.calvinor.android.features.user.directory.UserProfileStateReducerKt.applyFilter
import com.calvinor.android.common2.Resource
import com.calvinor.android.content.Clock
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.user.directory.model.UserProfile
import com.calvinor.android.features.user.directory.model.UserProfileAction
import com.calvinor.android.features.user.directory.model.UserProfileFetchState
import com.calvinor.android.features.user.directory.model.UserProfileDetailsViewState
import com.calvinor.android.features.user.directory.model.UserProfileIdentifier
import com.calvinor.android.features.user.directory.repository.UpdateLatestViewedUseCase.RequestValues as UpdateLatestViewedRequestValues
import com.calvinor.android.features.user.directory.repository.UserDirectoryRepository
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.date.Instant
import java.util.LinkedList
import kotlin.properties.Delegates
import timber.log.Timber

class UserProfileDetailsViewModel(
    private val userDirectoryUseCase: UserDirectoryRepository,
    private val ownerUseCase: AuthenticationRepository,
    private val timeProvider: Clock,
    private val context: Context,
    private val languageProvider: LanguageProvider
) : ViewModel() {
    /**
     * Last authenticated owner seen; it is compared with each profile to decide whether the
     * profile is the user's own.
     */
    private var owner: Owner? = null
    private val identifierLiveData: MutableLiveData<UserProfileIdentifier> = MutableLiveData()
    /**
     * Every assignment pushes the value into identifierLiveData, even an unchanged one, because
     * LiveData dispatches on every set; Reset relies on this to re-run both identifier observers.
     */
    private var currentUserProfileId: UserProfileIdentifier?
            by Delegates.observable<UserProfileIdentifier?>(null) { _, _, newValue ->
                identifierLiveData.value = newValue
            }
    /**
     * Re-subscribes to the repository's profile stream whenever the identifier changes, so the
     * value is null until the repository emits for the current identifier.
     */
    private val profileLiveData: LiveData<UserProfile?> =
        identifierLiveData.switchMap { userProfileId ->
            userDirectoryUseCase.observeUser(
                userProfileId.userId,
                userProfileId.organizationId
            )
        }
    private val internalStateLiveData = MutableLiveData<InternalUserProfileDetailsState>()
    /**
     * Assignments post asynchronously, so several quick updates may reach stateLiveData as only
     * the last one; reads of currentState itself see the new value at once.
     */
    private var currentState: InternalUserProfileDetailsState
            by Delegates.observable(InternalUserProfileDetailsState()) { _, _, new ->
                internalStateLiveData.postValue(new)
            }

    private val viewEffectLiveData = MutableLiveData<UserProfileFetchState>()
    /**
     * Starts as Loading; an Error value carries a queue of messages that goBack consumes from the
     * front.
     */
    private var currentViewEffect: UserProfileFetchState
            by Delegates.observable(UserProfileFetchState.Loading as UserProfileFetchState) { _, _, new ->
                viewEffectLiveData.postValue(new)
            }

    private val stateLiveData = MediatorLiveData<UserProfileDetailsViewState>()

    /**
     * Held so a newer load or onCleared can cancel the callback of the previous load.
     */
    private var currentCallback: UserDirectoryRepository.CancellableCallback? = null

    val viewEffect: LiveData<UserProfileFetchState> get() = viewEffectLiveData
    val state: LiveData<UserProfileDetailsViewState> get() = stateLiveData

    private val requestProfileObserver: (UserProfileIdentifier) -> Unit = { userProfileId ->
        requestProfile(userProfileId)
    }

    /**
     * Null identifiers are ignored; a non-null one records the current clock time as the profile's
     * latest-viewed instant.
     */
    private val latestViewedObserver: (UserProfileIdentifier?) -> Unit = { userProfileId ->
        userProfileId?.let {
            val profileId = UserProfileIdentifier(
                organizationId = userProfileId.organizationId,
                userId = userProfileId.userId
            )
            val now = Instant.ofEpochMillis(timeProvider.currentTimeMillis())
            saveLatestViewed(profileId, now)
        }
    }

    init {
        // Each reducer call receives the current merged value, so the three sources must run on
        // the main thread, where MediatorLiveData delivers them in order.
        stateLiveData.addSource(internalStateLiveData) { newInternalState ->
            stateLiveData.value = applyDetailsState(newInternalState, stateLiveData.value)
        }
        stateLiveData.addSource(ownerUseCase.authState) { authState ->
            when (authState) {
                is AuthState.Authenticated -> {
                    // The filter is reapplied only when the owner actually changes, not on every
                    // authenticated emission.
                    if (authState.owner != owner) {
                        owner = authState.owner
                        val profile = stateLiveData.value?.userProfile
                        // Both account id and organization id must match for the profile to count
                        // as the user's own; a null profile is treated as another user's unless
                        // the owner's ids are null as well.
                        val isMyProfile = profile?.id == owner?.account?.id &&
                                profile?.organizationId == owner?.organization?.id
                        stateLiveData.value = applyFilter(
                            languageProvider,
                            !isMyProfile,
                            stateLiveData.value
                        )
                    }
                }
                else -> Unit
            }
        }
        // Runs for every profile emission, including null, and recomputes ownership against the
        // owner cached above.
        stateLiveData.addSource(profileLiveData) { profile ->
            val isMyProfile = profile?.id == owner?.account?.id &&
                    profile?.organizationId == owner?.organization?.id
            stateLiveData.value = applyDirectoryState(
                profile,
                stateLiveData.value,
                context,
                languageProvider,
                !isMyProfile
            )
        }
        // observeForever has no lifecycle owner, so these registrations last until onCleared
        // removes them.
        identifierLiveData.observeForever(requestProfileObserver)
        identifierLiveData.observeForever(latestViewedObserver)
    }

    private fun fetchProfile(userProfileIdentifier: UserProfileIdentifier) {
        // The Loading step clears any stored error and marks loading before the request starts;
        // handleFailure ignores non-Error values.
        updateState(Resource.Loading())
        handleFailure(Resource.Loading())
        // The previous callback is cancelled before the new one replaces it.
        currentCallback?.cancel()
        val callback: UserDirectoryRepository.CancellableCallback =
            object : UserDirectoryRepository.CancellableCallback() {
                override fun onSuccess(response: UserProfile) {
                    updateState(Resource.Content(response))
                    handleFailure(Resource.Content(response))
                }

                override fun onError(message: String) {
                    updateState(Resource.Error(message))
                    handleFailure(Resource.Error(message))
                }
            }
        currentCallback = callback
        userDirectoryUseCase.loadOrganizationChart(
            userProfileIdentifier.userId,
            userProfileIdentifier.organizationId,
            callback
        )
    }

    private fun goBack() {
        // The Error queue is copied into a LinkedList so the front message can be dropped without
        // touching the current effect's list.
        val errors = (currentViewEffect as? UserProfileFetchState.Error)
            ?.errorMessages
            ?.let { LinkedList(it) }
            ?: LinkedList()
        if (errors.isNotEmpty()) {
            errors.removeFirst()
        }

        // For example, queued messages [A, B] become Error([B]); a single [A] falls back to
        // Loading.
        currentViewEffect = if (errors.isNotEmpty()) {
            UserProfileFetchState.Error(errors)
        } else {
            UserProfileFetchState.Loading
        }
    }

    private fun saveLatestViewed(
        userProfileIdentifier: UserProfileIdentifier,
        latestViewedInstant: Instant
    ) {
        Timber.d("Updated latest viewed instant task")
        val values = UpdateLatestViewedRequestValues(
            userId = userProfileIdentifier.userId,
            organizationId = userProfileIdentifier.organizationId,
            latestViewedInstant = latestViewedInstant
        )
        // The response is not observed, because no callback is passed.
        userDirectoryUseCase.fetchProfileField(values, null)
    }

    private fun handleFailure(response: Resource<UserProfile>) {
        // Errors are queued as view effects only while a profile is already shown; with no
        // profile, updateState records the error in the screen state instead.
        if (response is Resource.Error && isProfileMissing().not()) {
            appendErrorMessage(response.errorMessage)
        }
    }

    private fun updateState(response: Resource<UserProfile>) {
        currentState = when (response) {
            is Resource.Content -> currentState.copy(
                errorMessageState = null,
                isLoadingState = false
            )
            is Resource.Error -> currentState.copy(
                errorMessageState = if (isProfileMissing()) {
                    ErrorMessage.fromText(response.errorMessage)
                } else {
                    null
                },
                isLoadingState = false
            )
            is Resource.Loading -> currentState.copy(
                errorMessageState = null,
                isLoadingState = true
            )
        }
    }

    private fun isProfileMissing(): Boolean {
        return profileLiveData.value == null
    }

    private fun requestProfile(userProfileIdentifier: UserProfileIdentifier) {
        // A new identifier that arrives during a load is skipped rather than queued, so a later
        // Reset is needed to load it.
        if (currentState.isLoadingState) {
            Timber.d("We can’t load user profile as we are already loading it")
        } else {
            fetchProfile(userProfileIdentifier)
        }
    }

    fun handleCommand(command: UserProfileAction) {
        when (command) {
            is UserProfileAction.Init -> {
                // Repeated Init with the same identifier does not trigger a reload.
                if (command.userProfileId != currentUserProfileId) {
                    currentUserProfileId = command.userProfileId
                }
            }
            UserProfileAction.Idle -> goBack()
            // Reassigning the same value goes through the observable delegate, re-emitting the
            // identifier so the profile is requested and the latest-viewed time is saved again.
            UserProfileAction.Reset -> currentUserProfileId = currentUserProfileId
        }
    }

    override fun onCleared() {
        // Both forever-observers must be removed here, or identifierLiveData would keep calling
        // them after the ViewModel is cleared.
        identifierLiveData.removeObserver(latestViewedObserver)
        identifierLiveData.removeObserver(requestProfileObserver)
        currentCallback?.cancel()
        currentCallback = null
        super.onCleared()
    }

    data class InternalUserProfileDetailsState(
        val errorMessageState: ErrorMessage? = null,
        val isLoadingState: Boolean = false
    )

    private fun appendErrorMessage(errorMessage: String) {
        val errors = LinkedList<ErrorMessage>()
        /**
         * A non-empty message is appended after the existing queue; an empty message replaces the
         * queue with just itself, for example [A] plus "" gives [""].
         */
        if (errorMessage.isNotEmpty()) {
            errors.addAll((currentViewEffect as? UserProfileFetchState.Error)
                ?.errorMessages
                ?: emptyList())
        }
        errors.add(ErrorMessage.fromText(errorMessage))
        currentViewEffect = UserProfileFetchState.Error(errors)
    }
}

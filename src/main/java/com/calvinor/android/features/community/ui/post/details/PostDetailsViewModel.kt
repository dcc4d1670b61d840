/*
 * Builds a CommunityDetailsStore from the injected use cases, executor and tracking, and connects
 * the screen to it in two directions: dispatch hands every PostDetailsUiEvent to the store, and
 * state is a PostDetailsLiveData built over that same store instance. ownerUseCase reaches only
 * the LiveData, and the executor reaches only the store.
 */
package com.calvinor.android.features.community.ui.post.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.common.Dispatcher
import com.calvinor.android.callback.ClipboardPresenter
import com.calvinor.android.comment.action.CommentLoaderFactory
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.ui.post.details.state.PostDetailsAction
import com.calvinor.android.features.community.ui.post.details.state.PostDetailsLiveData
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsStore
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.util.LanguageProvider
import java.util.concurrent.Executor

class PostDetailsViewModel(
    executor: Executor,
    ownerUseCase: AuthenticationRepository,
    communityUseCase: CommunityListManager,
    postUseCase: CommunityUseCases,
    commentUseCase: CommentLoaderFactory,
    clipboardUseCase: ClipboardPresenter,
    eventBus: Dispatcher,
    languageProvider: LanguageProvider,
    trackingManager: TrackingManager
) : ViewModel() {

    /**
     * Created once per view model, so events and state share one store for the view model's whole
     * lifetime.
     */
    private val repository = CommunityDetailsStore(
        communityUseCase,
        postUseCase,
        commentUseCase,
        clipboardUseCase,
        eventBus,
        languageProvider,
        trackingManager,
        executor
    )

    val state: LiveData<PostDetailsAction> = PostDetailsLiveData(
        repository,
        ownerUseCase,
        postUseCase,
        commentUseCase,
        languageProvider
    )

    /**
     * The event is passed on unchanged; no filtering or mapping happens here.
     */
    fun dispatch(command: PostDetailsUiEvent) {
        repository.dispatch(command)
    }
}

/*
 * Holds the state of the create-post screen in a BaseStore over SavePostState, where the reducers
 * and middlewares are plain functions handed to the superclass. A reducer takes the current state
 * and an action, meaning any SavePostDependencies such as SetContentAction, and returns the next
 * state. A middleware takes the action, the store and a callback that accepts an action. The
 * secondary constructor builds the starting state from a Clock and fills both lists from the use
 * cases it is given. The primary constructor accepts a ready state and lists as they are.
 */
package com.calvinor.android.features.community.savepost.action

import com.calvinor.android.common.Dispatcher
import com.calvinor.android.common3.BaseStore
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.content.Clock
import com.calvinor.android.features.attachment.domain.DocumentUploadLauncher
import com.calvinor.android.features.attachment.domain.LinkResolveLauncher
import com.calvinor.android.features.attachment.domain.MediaUploadLauncher
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.savepost.middleware.CreatePostMiddleware
import com.calvinor.android.features.community.savepost.middleware.FetchPermissionsMiddleware
import com.calvinor.android.features.community.savepost.middleware.FileAttachmentMiddleware
import com.calvinor.android.features.community.savepost.middleware.ImageAttachmentMiddleware
import com.calvinor.android.features.community.savepost.middleware.LanguageMiddleware
import com.calvinor.android.features.community.savepost.middleware.TitleLanguageMiddleware
import com.calvinor.android.features.community.savepost.middleware.LinkMiddleware
import com.calvinor.android.features.community.savepost.middleware.MentionMiddleware
import com.calvinor.android.features.community.savepost.middleware.SearchMiddleware
import com.calvinor.android.features.community.savepost.middleware.SearchUsersMiddleware
import com.calvinor.android.features.community.savepost.reducers.attachmentListReducer
import com.calvinor.android.features.community.savepost.reducers.linkContentReducer
import com.calvinor.android.features.community.savepost.reducers.contentReducer
import com.calvinor.android.features.community.savepost.reducers.errorReducer
import com.calvinor.android.features.community.savepost.reducers.fileReducer
import com.calvinor.android.features.community.savepost.reducers.languageReducer
import com.calvinor.android.features.community.savepost.reducers.linkReducer
import com.calvinor.android.features.community.savepost.reducers.loadReducer
import com.calvinor.android.features.community.savepost.reducers.mediaReducer
import com.calvinor.android.features.community.savepost.reducers.postStatusReducer
import com.calvinor.android.features.community.savepost.reducers.readReducer
import com.calvinor.android.features.community.savepost.reducers.statusReducer
import com.calvinor.android.features.community.savepost.reducers.titleReducer
import com.calvinor.android.features.community.savepost.reducers.upsertAttachmentReducer
import com.calvinor.android.features.community.savepost.reducers.upsertImageReducer
import com.calvinor.android.features.user.directory.repository.UserDirectoryRepository
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.date.Instant
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * Primary constructor. Each argument goes to BaseStore, through the overridden executor, reducers
 * and middlewares properties and the superclass constructor, and nothing is added to the lists
 * here. The secondary form lists fifteen reducers and ten middlewares. Its postUseCase feeds both
 * FetchPermissionsMiddleware and CreatePostMiddleware, and languageProvider feeds three
 * middlewares. ImageAttachmentMiddleware takes both fileUseCase and imageUseCase, and eventBus
 * reaches only CreatePostMiddleware.
 */
class SavePostStore(
    initialState: SavePostState,
    override val executor: Executor,
    override val reducers: List<(SavePostState, SavePostDependencies) -> SavePostState>,
    override val middlewares: List<(SavePostDependencies, Store<SavePostState, SavePostDependencies>, (SavePostDependencies) -> Unit) -> Unit>
) : BaseStore<SavePostState, SavePostDependencies>(initialState) {

    companion object {
        /**
         * Builds the state a new post draft starts from. It is private and is reached only through
         * the secondary constructor, which passes in its Clock so both event times come from that
         * clock.
         */
        private fun initialState(timeProvider: Clock): SavePostState {
            // By default the event starts now and lasts 30 minutes
            val start: Instant = Instant.ofEpochMillis(timeProvider.currentTimeMillis())
            // TimeUnit.MINUTES.toMillis(30) is 1,800,000 ms, so a clock reading of 1,000,000 gives
            // a start of 1,000,000 and an end of 2,800,000.
            val end: Instant = Instant.ofEpochMillis(timeProvider.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30))

            // Only the two event times are passed, so every other SavePostData field must have a
            // default value, which this draft takes.
            val initialData = SavePostData(
                eventStart = start,
                eventEnd = end
            )

            // The state before anything is loaded has blank community and instance ids, Create
            // mode with a false flag, and community state Idle. Post data is Loading, publish
            // state is Valid, the user query is empty and the user list is Initial. Every field is
            // passed by name, so a new SavePostState property without a default must be added
            // here.
            return SavePostState(
                communityId = "",
                instanceId = "",
                mode = SavePostMode.Create(false),
                communityState = SimpleLoadingState.Idle,
                postDataState = LoadPostResult.Loading,
                newPostData = initialData,
                publishState = PostValidationResult.Valid,
                userQuery = "",
                userListLoadingState = UserListState.Initial
            )
        }
    }

    // region constructor

    constructor(
        communityUseCase: CommunityListManager,
        postUseCase: CommunityUseCases,
        fileUseCase: DocumentUploadLauncher,
        imageUseCase: MediaUploadLauncher,
        linkUseCase: LinkResolveLauncher,
        userDirectoryUseCase: UserDirectoryRepository,
        eventBus: Dispatcher,
        languageProvider: LanguageProvider,
        timeProvider: Clock,
        executor: Executor
    ) : this(
        initialState = initialState(timeProvider),
        executor = executor,
        reducers = listOf(
            contentReducer,
            postStatusReducer,
            loadReducer,
            languageReducer,
            mediaReducer,
            upsertAttachmentReducer,
            upsertImageReducer,
            linkContentReducer,
            linkReducer,
            readReducer,
            fileReducer,
            titleReducer,
            statusReducer,
            errorReducer,
            attachmentListReducer
        ),
        middlewares = listOf(
            SearchMiddleware(communityUseCase),
            FetchPermissionsMiddleware(postUseCase),
            FileAttachmentMiddleware(fileUseCase),
            ImageAttachmentMiddleware(fileUseCase, imageUseCase),
            LinkMiddleware(linkUseCase),
            TitleLanguageMiddleware(languageProvider),
            LanguageMiddleware(languageProvider),
            MentionMiddleware(languageProvider),
            SearchUsersMiddleware(userDirectoryUseCase),
            CreatePostMiddleware(postUseCase, eventBus)
        )
    )
}

/*
 * Holds the state of a content details screen: once a content id arrives, it merges four live
 * sources into one ContentDetailsData and runs the requests that the screen's commands ask for.
 * The sources are the stored content, the widget list from a per-id ContentListLoader, the comment
 * thread and the end-user translation store. Each command handler sends actions to one of four
 * stores (content load, like, mandatory read, translation), then starts a callback-based request
 * whose result sends the closing action to the same store. ContentDetailsAction.Init must come
 * first: the like and mandatory-read handlers read the content id with `!!`, and Refresh uses the
 * loader that is created only when the id passes through the switchMap.
 */
package com.calvinor.android.features.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvinor.android.cache.ResponseCache
import com.calvinor.android.common2.ScreenErrorState
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.common2.ScreenAction
import com.calvinor.android.common2.ScreenStore
import com.calvinor.android.content.Clock
import com.calvinor.android.comment.action.CommentFlagLoader
import com.calvinor.android.comment.action.CommentLoaderFactory
import com.calvinor.android.comment.action.CommentStatusLoader
import com.calvinor.android.comment.action.SetCommentState
import com.calvinor.android.comment.action.ToggleCommentFlag
import com.calvinor.android.comment.model.CommentItem
import com.calvinor.android.translation.domain.TranslateUseCase
import com.calvinor.android.translation.model.ContentFormat
import com.calvinor.android.features.base.configuration.ContentLoader
import com.calvinor.android.features.content.blocks.ContentDetailsAction
import com.calvinor.android.features.content.blocks.ContentDetailsData
import com.calvinor.android.features.content.blocks.ContentLikeAction
import com.calvinor.android.features.content.blocks.ContentUserTranslation
import com.calvinor.android.features.content.blocks.MandatoryReadAction
import com.calvinor.android.features.content.blocks.StatefulWidget
import com.calvinor.android.features.content.blocks.TranslationAction
import com.calvinor.android.features.content.detail.ContentRepository
import com.calvinor.android.features.content.detail.FetchContentUseCase
import com.calvinor.android.features.content.detail.GetContentUseCase
import com.calvinor.android.features.content.detail.ContentStatusRequest
import com.calvinor.android.features.content.detail.MarkContentNotificationsReadUseCase
import com.calvinor.android.features.content.utils.EndUserTranslationCancellationException
import com.calvinor.android.tracking.TrackableData
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.toTrackedLiveData
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.util.LanguageProvider
import java.util.Locale
import logging.core.Logger
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Every request goes through the injected loaders with callbacks, or with no callback at all;
 * results come back as store actions or as new values of the observed sources.
 */
class ContentDetailsViewModel(
    private val commentUseCase: CommentLoaderFactory,
    private val contentUseCase: ContentRepository,
    private val languageProvider: LanguageProvider,
    private val refreshResolver: ResponseCache,
    private val timeProvider: Clock,
    private val trackingManager: TrackingManager,
    private val userUseCase: ContentLoader
) : ViewModel() {

    /**
     * Picks the content out of the merged details for tracking, so null details, or details with
     * no content yet, give null.
     */
    private object ContentDetailsMapper : Function1<ContentDetailsData?, TrackableData?> {
        override fun invoke(p1: ContentDetailsData?): TrackableData? = p1?.content
    }

    /**
     * Built once from the shared dependencies; create(contentId) is called again for each new
     * content id inside the switchMap below.
     */
    private val widgetRefreshFactory = ContentViewModelFactory(
        contentUseCase,
        languageProvider,
        refreshResolver,
        timeProvider,
        userUseCase
    )

    /**
     * Replaced each time a new content id reaches the switchMap. If Refresh arrives before any id
     * has got there, reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var widgetRefreshController: ContentListLoader

    /**
     * Starts at Initial, which the tracked details LiveData treats as not ready.
     */
    private val contentStateStore = ContentStore(ContentState.Initial)

    // The screen stores start where their reducers accept the first action: ScreenErrorState.ContentState
    // is the idle state (LoadingAction moves it to InitialState, the request in progress), and
    // ContentTranslationState.LoadingState is the state before any translation (Loading moves it to IdleState,
    // the translation in progress).
    private val likeStateStore = ScreenStore(ScreenErrorState.ContentState)

    /**
     * Kept apart from likeStateStore, so a pending mandatory-read request only blocks further
     * mandatory-read commands and a pending like only blocks likes.
     */
    private val mandatoryReadStateStore = ScreenStore(ScreenErrorState.ContentState)

    private val endUserTranslationStateStore = ContentTranslationStore(ContentTranslationState.LoadingState)

    /**
     * Stays null until the first Init. loadContent, loadComments and the like and mandatory-read
     * handlers all read its current value rather than taking an id argument.
     */
    private val contentIdLiveData = MutableLiveData<String>()

    /**
     * For each new id, switchMap drops the previous mediator and all its sources and builds a
     * fresh one, so data from an old id never mixes into the new one. Each source merges into the
     * current value with copy, so the first emission creates details that hold only its own field.
     */
    private val contentDetailsLiveData =
        contentIdLiveData.switchMap { contentId ->
            MediatorLiveData<ContentDetailsData>().apply {
                // For example, content arriving first gives ContentDetailsData(content = X);
                // widgets arriving next give copy(widgets = W), which keeps X.
                addSource(this@ContentDetailsViewModel.contentUseCase.getContentLiveData(contentId)) { result ->
                    val previousValue = value
                    val newValue = previousValue?.copy(content = result?.content) ?: ContentDetailsData(
                        content = result?.content
                    )
                    value = newValue
                }
                // Assigned as a side effect inside the switchMap, so Refresh always retries the
                // loader of the id currently shown.
                widgetRefreshController = widgetRefreshFactory.create(contentId)
                addSource(widgetRefreshController.result) { result ->
                    val mappedResult =
                        result?.filter { it.state != StatefulWidget.LoadState.EMPTY }
                    val previousValue = value
                    val newValue = previousValue?.copy(widgets = mappedResult)
                        ?: ContentDetailsData(widgets = mappedResult)
                    value = newValue
                }
                // A null comment payload is stored as an empty list, never as null.
                addSource(commentUseCase.observeComments(contentId)) {
                    val mappedComments: List<CommentItem>? = it?.comments
                    val previousValue = value
                    val newValue =
                        previousValue?.copy(comments = mappedComments ?: listOf()) ?: ContentDetailsData(
                            comments = mappedComments ?: listOf()
                        )
                    value = newValue
                }
                // Only Data states change the details. A Data state whose isShown is false or null
                // sets userTranslation to null, so Dismiss removes the translation from the
                // screen. Loading and error states leave the last merged value unchanged.
                addSource(
                    endUserTranslationStateStore.state
                ) { state ->
                    when (state) {
                        is ContentTranslationState.Data -> {
                            val contentUserTranslation =
                                if (state.isShown == true) {
                                    state.contentUserTranslation
                                } else {
                                    null
                                }
                            val previousValue = value
                            val newValue =
                                previousValue?.copy(userTranslation = contentUserTranslation)
                                    ?: ContentDetailsData(
                                        userTranslation = contentUserTranslation
                                    )
                            value = newValue
                        }
                        else -> {}
                    }
                }
            }
        }

    /**
     * The lambda reads the content state at the moment it is called. It returns false while the
     * state is Initial, or Loading with isLoadingContent set. It returns true in every other case,
     * including a Loading state where only comments are loading and a null state.
     */
    private val filteredContentDetailsLiveData =
        contentDetailsLiveData.toTrackedLiveData(trackingManager, ContentDetailsMapper) {
            this.stateLiveData.let { state ->
                state.value.let {
                    when {
                        it is ContentState.Initial -> false
                        it is ContentState.Loading && it.isLoadingContent -> false
                        else -> true
                    }
                }
            }
        }

    private val stateLiveData: LiveData<ContentState> =
        contentStateStore.state

    private val likeStateLiveData = likeStateStore.state

    private val mandatoryReadStateLiveData = mandatoryReadStateStore.state

    private val endUserTranslationStateLiveData = endUserTranslationStateStore.state

    /**
     * The like store goes to Loading before the request and ends with Dismiss or with Error
     * carrying the message. The response body itself is not used.
     */
    private fun updateLike(contentId: String, newLikeState: Boolean) {
        val requestLike = ContentStatusRequest.ContentStatusParams(contentId, newLikeState)
        likeStateStore.dispatch(ScreenAction.LoadingAction)
        contentUseCase.getContentStatus(requestLike, object : SimpleTask.SimpleCallback<ContentStatusRequest.ContentStatusResult> {
            override fun onSuccess(response: ContentStatusRequest.ContentStatusResult) {
                this@ContentDetailsViewModel.likeStateStore.dispatch(ScreenAction.DismissAction)
            }

            override fun onError(errorMessage: String) {
                this@ContentDetailsViewModel.likeStateStore.dispatch(ScreenAction.ErrorAction(errorMessage))
            }
        })
    }

    /**
     * Sent with no callback and no store action, so success or failure leaves every screen state
     * unchanged.
     */
    private fun markViewed(contentId: String) {
        val markViewed = MarkContentNotificationsReadUseCase.RequestValues(contentId = contentId)
        contentUseCase.markNotificationsRead(markViewed, null)
    }

    /**
     * Forces both loads, skipping the cache check, and does nothing while the id is null or blank.
     */
    private fun reloadContent() {
        val currentContentId = contentIdLiveData.value
        if ((currentContentId != null) && currentContentId.isNotBlank()) {
            loadContent(true)
            loadComments(true)
        }
    }

    /**
     * Without forced, ResponseCache decides whether the comments need fetching. In this class the
     * only caller passes true.
     */
    private fun loadComments(forced: Boolean) {
        val currentContentId = contentIdLiveData.value
        if (currentContentId.isNullOrBlank()) {
            Logger.error("We can\u2019t load comment list as we don\u2019t have a contentId")
            return
        }

        if (forced || refreshResolver.shouldRefreshComments(currentContentId)) {
            fetchComments(currentContentId)
        }
    }

    /**
     * Same shape as loadComments, with the content cache check. Its only caller also passes true.
     */
    private fun loadContent(forced: Boolean) {
        val currentContentId = contentIdLiveData.value
        if (currentContentId.isNullOrBlank()) {
            Logger.error("We can\u2019t load content details as we don\u2019t have a contentId")
            return
        }

        if (forced || refreshResolver.shouldRefreshContent(currentContentId)) {
            fetchContent(currentContentId)
        }
    }

    /**
     * Reads the tracked details, not the raw merge, so content counts only once the tracked
     * LiveData has a value.
     */
    private fun translateContent(language: Locale) {
        // If no content has loaded yet, nothing is launched and the translation state is left as
        // it was, so a later Translate command can start it.
        filteredContentDetailsLiveData.value?.let { contentDetails ->
            contentDetails.content?.let { content ->
                endUserTranslationStateStore.dispatch(ContentTranslationAction.Loading)
                // Each translateTitle call suspends until its callback fires, so the title and
                // every widget's content and title are translated one after another on IO. The
                // final Success is dispatched from a Main launch.
                viewModelScope.launch(Dispatchers.IO) {
                    val translatedTitle = content.localizedTitle?.let { title ->
                        translateTitle(title, language.language, ContentFormat.DEFAULT)
                    }
                    // Widget content and titles are sent as HTML, while the content title above is
                    // sent as DEFAULT. A widget with no properties, content or title keeps null in
                    // that field.
                    val translatedWidgets = content.components.orEmpty().map { widget ->
                        val translatedContent = widget.properties?.content?.let { widgetContent ->
                            LocalizedString.builder().apply {
                                addTranslation(
                                    language.language,
                                    translateTitle(widgetContent, language.language, ContentFormat.HTML)
                                )
                            }.build()
                        }
                        val translatedWidgetTitle = widget.title?.let { title ->
                            LocalizedString.builder().apply {
                                addTranslation(
                                    language.language,
                                    translateTitle(title, language.language, ContentFormat.HTML)
                                )
                            }.build()
                        }
                        widget.copy(
                            properties = widget.properties?.copy(
                                content = translatedContent
                            ),
                            title = translatedWidgetTitle
                        )
                    }
                    // Builds the final widget output from the translated copies, resolving strings
                    // through languageProvider.
                    val finalWidgets = content.componentsToHtml(languageProvider, translatedWidgets)
                    viewModelScope.launch(Dispatchers.Main) {
                        endUserTranslationStateStore.dispatch(
                            ContentTranslationAction.Success(
                                ContentUserTranslation(
                                    language,
                                    translatedTitle,
                                    finalWidgets
                                )
                            )
                        )
                    }
                }.invokeOnCompletion { cause ->
                    viewModelScope.launch(Dispatchers.Main) {
                        // Only this exception type, raised by TranslationCallback.onError, becomes
                        // an Error action. Once it is thrown, the remaining translations in the
                        // job do not run.
                        if (cause is EndUserTranslationCancellationException) {
                            endUserTranslationStateStore.dispatch(
                                ContentTranslationAction.Error(cause.errorMessage)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a FetchContentUseCase request for the id. The mandatory-read store moves through
     * Loading, then Dismiss on success or Error with the message.
     */
    private fun markMandatoryRead(contentId: String) {
        val fetchContent = FetchContentUseCase.RequestValues(contentId)
        mandatoryReadStateStore.dispatch(ScreenAction.LoadingAction)
        contentUseCase.fetchContent(fetchContent, object : SimpleTask.SimpleCallback<FetchContentUseCase.ResponseValue> {
            override fun onSuccess(response: FetchContentUseCase.ResponseValue) {
                mandatoryReadStateStore.dispatch(ScreenAction.DismissAction)
            }

            override fun onError(errorMessage: String) {
                mandatoryReadStateStore.dispatch(ScreenAction.ErrorAction(errorMessage))
            }
        })
    }

    /**
     * Shows that comments are loading before the request starts. The result reaches the screen
     * through observeComments, while this callback only ends the loading state.
     */
    private fun fetchComments(contentId: String) {
        contentStateStore.dispatch(ContentAction.LoadComments)
        val commentParams =
            SetCommentState.SetCommentStateParams(contentId, true)
        // The second parameter is always true here.
        commentUseCase.loadThreadDetails(commentParams, object : SimpleTask.SimpleCallback<SetCommentState.SetCommentStateResult> {
            override fun onSuccess(response: SetCommentState.SetCommentStateResult) {
                // ContentState's reducers end the comments load on ContentLoaded.
                this@ContentDetailsViewModel.contentStateStore.dispatch(ContentAction.ContentLoaded)
            }

            override fun onError(errorMessage: String) {
                this@ContentDetailsViewModel.contentStateStore.dispatch(
                    ContentAction.NetworkCommentsError(errorMessage)
                )
            }
        })
    }

    /**
     * Mirrors fetchComments for the content itself: LoadContent, then ClearErrors on success or
     * NetworkContentError on failure.
     */
    private fun fetchContent(contentId: String) {
        this@ContentDetailsViewModel.contentStateStore.dispatch(ContentAction.LoadContent)
        val contentParams =
            GetContentUseCase.RequestValues(
                contentId = contentId
            )
        contentUseCase.getContent(contentParams, object : SimpleTask.SimpleCallback<GetContentUseCase.ResponseValue> {
            override fun onSuccess(response: GetContentUseCase.ResponseValue) {
                // ContentState's reducers end the content load on ClearErrors.
                this@ContentDetailsViewModel.contentStateStore.dispatch(ContentAction.ClearErrors)
            }

            override fun onError(errorMessage: String) {
                this@ContentDetailsViewModel.contentStateStore.dispatch(
                    ContentAction.NetworkContentError(errorMessage)
                )
            }
        })
    }

    /**
     * Sent with a null callback, so no store records progress or failure for comment likes.
     */
    fun updateCommentLike(commentId: String, contentId: String, newState: Boolean) {
        val commentParams =
            CommentFlagLoader.CommentFlagParams(commentId, contentId, newState)
        commentUseCase.checkCommentFlag(commentParams, null)
    }

    /**
     * Content commands and their LiveData writes happen directly on the calling thread;
     * MutableLiveData.setValue must be called on the main thread.
     */
    fun handleContentCommand(command: ContentDetailsAction) {
        when (command) {
            is ContentDetailsAction.Init -> {
                val currentContentId = contentIdLiveData.value
                // A repeated Init for the id already shown does nothing: it does not mark it
                // viewed again and does not refetch. The id is stored before reloadContent because
                // the loaders read it from contentIdLiveData.
                if (currentContentId != command.contentId) {
                    contentIdLiveData.value = command.contentId
                    markViewed(command.contentId)
                    reloadContent()
                }
            }
            ContentDetailsAction.Reset -> {
                // The shown error is taken off the queue.
                this.contentStateStore.dispatch(ContentAction.ErrorHandled)
            }
            // Coming back always forces a full reload of content and comments, with no cache
            // check.
            ContentDetailsAction.Back -> {
                this.reloadContent()
            }
            // Retries only the widget loader. Content and comments are not reloaded here.
            ContentDetailsAction.Refresh -> {
                this.widgetRefreshController.retryErrors()
            }
            is ContentDetailsAction.TrackContentDetailsFeature -> {
                this.trackingManager.trackEvent(command.event)
            }
        }
    }

    /**
     * While the state is IdleState (a translation in progress), Translate is ignored; while it is
     * Data, it only dispatches Show, and command.language is not used, so the stored translation
     * is shown again. In any other state, including the starting LoadingState, a new translation
     * starts.
     */
    fun handleTranslationCommand(command: TranslationAction) {
        when (command) {
            is TranslationAction.Translate -> {
                if ((endUserTranslationStateStore.state.value == ContentTranslationState.IdleState) ||
                    (endUserTranslationStateStore.state.value is ContentTranslationState.Data)
                ) {
                    if (endUserTranslationStateStore.state.value is ContentTranslationState.Data) {
                        endUserTranslationStateStore.dispatch(ContentTranslationAction.Show)
                    }
                } else {
                    translateContent(command.language)
                }
            }
            TranslationAction.Dismiss -> {
                endUserTranslationStateStore.dispatch(ContentTranslationAction.Hide)
            }
            is TranslationAction.TrackTranslationFeature -> {
                trackingManager.trackEvent(command.event)
            }
        }
    }

    /**
     * InitialState means a like request is still pending, so new likes are dropped until it ends.
     * The `!!` throws if Init has not set a content id.
     */
    fun handleLikeCommand(command: ContentLikeAction) {
        when (command) {
            is ContentLikeAction.UpdateLikeContent -> {
                if (likeStateStore.state.value != ScreenErrorState.InitialState) {
                    updateLike(contentIdLiveData.value!!, command.newLikeState)
                }
            }
            // BackAction moves the like store on after the screen has handled a result.
            ContentLikeAction.ClearLike -> {
                likeStateStore.dispatch(ScreenAction.BackAction)
            }
        }
    }

    /**
     * Follows the same rule as likes: commands are dropped while a request is pending, and Init
     * must already have set the id.
     */
    fun handleMandatoryReadCommand(command: MandatoryReadAction) {
        when (command) {
            is MandatoryReadAction.Load -> {
                if (mandatoryReadStateStore.state.value != ScreenErrorState.InitialState) {
                    markMandatoryRead(contentIdLiveData.value!!)
                }
            }
        }
    }

    /**
     * Fire-and-forget like the other comment updates: no callback and no store action.
     */
    fun updateCommentHidden(commentId: String, newHiddenState: Boolean) {
        val commentParams =
            CommentStatusLoader.CommentStatusParams(commentId, newHiddenState)
        commentUseCase.updateCommentStatus(commentParams, null)
    }

    /**
     * Sends ToggleCommentFlagParams through loadChannel with no callback.
     */
    fun updateCommentFlag(commentId: String, contentId: String, newState: Boolean) {
        val commentParams =
            ToggleCommentFlag.ToggleCommentFlagParams(commentId, contentId, newState)
        commentUseCase.loadChannel(commentParams, null)
    }

    /**
     * Returns the tracked details rather than the raw merge, so observers get what the tracking
     * wrapper lets through.
     */
    fun getContentDetails(): LiveData<ContentDetailsData?> =
        filteredContentDetailsLiveData

    fun getState(): LiveData<ContentState> =
        stateLiveData

    fun getLikeState(): LiveData<ScreenErrorState> =
        likeStateLiveData

    fun getMandatoryReadState(): LiveData<ScreenErrorState> =
        mandatoryReadStateLiveData

    fun getEndUserTranslationState(): LiveData<ContentTranslationState> =
        endUserTranslationStateLiveData

    // region utils

    private suspend fun translateText(targetLanguage: String, text: String, type: ContentFormat): String {
        // Suspends until TranslationCallback either resumes with the translated text or cancels
        // the continuation.
        return suspendCancellableCoroutine {
            val requestValues = TranslateUseCase.Request(targetLanguage, text, type)
            val callback = TranslationCallback(it)
            contentUseCase.translateContent(requestValues, callback)
        }
    }

    /**
     * Resolves the string through languageProvider first; a null or empty result returns null and
     * sends no request.
     */
    private suspend fun translateTitle(title: LocalizedString, language: String, type: ContentFormat): String? {
        val titleStringValue = title.resolve(languageProvider)
        if (titleStringValue.isNullOrEmpty()) return null

        return translateText(language, titleStringValue, type)
    }

    /**
     * Turns the callback-based translateContent into one resume or one cancel of the waiting
     * coroutine.
     */
    private class TranslationCallback(
        private val continuation: CancellableContinuation<String>
    ) : SimpleTask.SimpleCallback<TranslateUseCase.Response> {

        override fun onSuccess(response: TranslateUseCase.Response) {
            // Only contentText from the response is returned; the rest of endUserTranslation is
            // not used.
            continuation.resume(response.endUserTranslation.contentText)
        }

        override fun onError(errorMessage: String) {
            // Cancelling hands the error to the translation job's completion handler
            continuation.cancel(EndUserTranslationCancellationException(errorMessage))
        }
    }
    // endregion
}

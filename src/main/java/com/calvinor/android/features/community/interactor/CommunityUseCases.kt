/*
 * Central entry point for community features. It builds use case tasks from shared repositories,
 * the renderer and the formatter, starts them at once on the API task handler and hands each task
 * back. Post and feed observation is served either by PostDetailLiveData, which loads on the
 * database handler, or by mapping local store LiveData so every post is rendered with markdown
 * before delivery. Two maps keyed by post id hold post observables and their DataSetObservers, and
 * unregisterPostObserver keeps them in step.
 */
package com.calvinor.android.features.community.interactor

import android.database.DataSetObserver
import androidx.lifecycle.LiveData
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.community.data.CommunityDataStore
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.ui.post.details.state.TranslatePostUseCase
import com.calvinor.android.features.notification.controller.NotificationController
import com.calvinor.android.features.search.paging.InstanceRepository
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.translation.domain.RendererFactory
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.CommunityObservable
import com.calvinor.android.usecase.CommunityObserver
import com.calvinor.android.usecase.SimpleTask.SimpleCallback
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.util.LanguageProvider
import androidx.lifecycle.map as transform

/**
 * Constructs Task instances for the community use cases.
 */
class CommunityUseCases(

    private val markdown: MarkdownRenderer,
    notificationUseCase: NotificationController,
    private val communityRepository: CommunityRepository,
    private val communityLocalDataSource: PostStore,
    private val endUserTranslationRemoteDataSource: RendererFactory,

    private val instanceRepository: InstanceRepository,
    private val postRepository: CommunityDataStore,

    /**
     * Handler used to run the API tasks.
     */
    private val apiTaskHandler: TaskHandler,

    /**
     * Handler used to run the database tasks.
     */
    private val databaseTaskHandler: TaskHandler,

    private val languageProvider: LanguageProvider,

    private val userImageUrlBuilder: UserNameFormatter
) {

    /**
     * A community together with one of its posts.
     */
    data class DataDetails(val community: Community, val post: Post)

    /**
     * Observer per post id.
     */
    private val observersByPostId = mutableMapOf<String, CommunityObservable<DataDetails>>()

    /**
     * Store the data set observer to be able to unregister it for a given post id.
     */
    private val dataSetObserversByPostId = mutableMapOf<String, DataSetObserver>()

    /**
     * Observes the given post of the given community.
     */
    fun observePost(postId: String, communityId: String): LiveData<DataDetails> {
        /**
         * Returns a new PostDetailLiveData on every call; it only listens to the post repository
         * while it has active observers, so no cleanup is needed here.
         */
        return PostDetailLiveData(databaseTaskHandler, markdown, userImageUrlBuilder, postRepository, postId, communityRepository, communityId)
    }

    /**
     * Loads the post on the API task handler.
     */
    fun createPostLoader(
        request: PostDetailUseCase.PostDetailRequest,
        callback: SimpleCallback<PostDetailUseCase.PostDetailResponse>
    ): PostDetailUseCase {
        // The task is started immediately and the same instance is returned, so the caller holds
        // the running task.
        val postLoader = PostDetailUseCase(markdown, postRepository, communityRepository, request, userImageUrlBuilder)
        apiTaskHandler.execute(postLoader, callback)
        return postLoader
    }

    /**
     * Unregister for the given post id.
     */
    fun unregisterPostObserver(postId: String, observer: CommunityObserver<DataDetails>) {
        // Does nothing when no observable is stored for postId. With two observers on post "p1",
        // the first call leaves the entry in place. The second call empties it, so the observable
        // entry and the DataSetObserver entry for "p1" are both removed and the repository
        // registration is undone.
        observersByPostId[postId]?.apply {
            unregisterObserver(observer)

            if (!hasObservers()) {
                observersByPostId.remove(postId)
                // The repository registration is only undone when a DataSetObserver was stored for
                // this post.
                dataSetObserversByPostId[postId]?.also {
                    postRepository.unregisterPostObserver(postId, it)
                    dataSetObserversByPostId.remove(postId)
                }
            }
        }
    }

    fun observeCommunityPosts(communityId: String): LiveData<List<Post>> {
        // The mapping runs for every emitted list. initRendered is called for its effect on the
        // post and its return value is ignored, so the same Post objects are emitted.
        return communityLocalDataSource.observePosts(communityId).transform { posts ->
            posts.map { post ->
                post.initRendered(markdown)
                post
            }
        }
    }

    fun observeCommunityFeed(communityId: String): LiveData<List<Post>> {
        // Same rendering step as observeCommunityPosts, applied to the list from
        // observeWritablePosts instead of observePosts.
        return communityLocalDataSource.observeWritablePosts(communityId).transform { posts ->
            posts.map { post ->
                post.initRendered(markdown)
                post
            }
        }
    }

    fun createPostCommentLoader(
        request: RefreshPostUseCase.RequestValues,
        callback: SimpleCallback<RefreshPostUseCase.ResponseValue>
    ): RefreshPostUseCase {
        // Refreshes a post using both repositories and the local store; it is started at once on
        // the API handler, like the other factories below.
        val task = RefreshPostUseCase(
            markdown,
            userImageUrlBuilder,
            postRepository,
            communityRepository,
            communityLocalDataSource,
            request
        )
        apiTaskHandler.execute(task, callback)
        return task
    }

    fun createPostLikeToggler(
        request: PostLoadUseCase.Params,
        callback: BaseTask.Callback<PostLoadUseCase.Result2, PostLoadUseCase.Error>
    ): PostLoadUseCase {
        // Builds and starts a PostLoadUseCase with the post repository, the local store and the
        // formatter.
        val task = PostLoadUseCase(postRepository, communityLocalDataSource, userImageUrlBuilder, request)
        apiTaskHandler.execute(task, callback)
        return task
    }

    fun createPostEditor(request: PostListUseCase.Params, callback: SimpleCallback<PostListUseCase.Result2>): PostListUseCase {
        // Builds a PostListUseCase, which also needs the instance repository and the markdown
        // renderer, and starts it on the API handler.
        val taskComment = PostListUseCase(communityRepository, communityLocalDataSource, instanceRepository, markdown, postRepository, userImageUrlBuilder, request)
        apiTaskHandler.execute(taskComment, callback)
        return taskComment
    }
    /**
     * callback may be null here; it is passed to execute unchanged.
     */
    fun createPostPublisher(request: CommunityPostsUseCase.Params, callback: SimpleCallback<CommunityPostsUseCase.Result2>?): CommunityPostsUseCase {
        val taskComment = CommunityPostsUseCase(communityRepository, communityLocalDataSource, instanceRepository, postRepository, markdown, userImageUrlBuilder, request)
        apiTaskHandler.execute(taskComment, callback)
        return taskComment
    }

    fun createCommunityLoader(request: PostDeleteUseCase.Params, callback: SimpleCallback<PostDeleteUseCase.Result2>): PostDeleteUseCase {
        // PostDeleteUseCase needs only the post repository and the local store.
        val taskComment = PostDeleteUseCase(postRepository, communityLocalDataSource, request)
        apiTaskHandler.execute(taskComment, callback)
        return taskComment
    }

    fun createPostReader(request: TogglePostLikeUseCase.TogglePostLikeRequest, callback: SimpleCallback<TogglePostLikeUseCase.TogglePostLikeResponse>): TogglePostLikeUseCase {
        // TogglePostLikeUseCase takes the request first, unlike the other tasks built here.
        val taskComment = TogglePostLikeUseCase(request, postRepository, communityLocalDataSource)
        apiTaskHandler.execute(taskComment, callback)
        return taskComment
    }

    fun createPostReporter(request: PostVoteUseCase.VoteRequestValues, callback: SimpleCallback<PostVoteUseCase.VoteResponseValue>): PostVoteUseCase {
        // Starts a PostVoteUseCase against the post repository and the local store.
        val taskComment = PostVoteUseCase(postRepository, communityLocalDataSource, request)
        apiTaskHandler.execute(taskComment, callback)
        return taskComment
    }

    fun createPostDeleter(request: SearchPostsUseCase.Params, callback: SimpleCallback<SearchPostsUseCase.Result2>): SearchPostsUseCase {
        // SearchPostsUseCase gets the same dependencies as PostListUseCase, in the same order.
        val taskComment = SearchPostsUseCase(communityRepository, communityLocalDataSource, instanceRepository, markdown, postRepository, userImageUrlBuilder, request)
        apiTaskHandler.execute(taskComment, callback)
        return taskComment
    }

    fun createPostDetailsLoader(
        request: TranslatePostUseCase.TranslateRequestValues,
        callback: SimpleCallback<TranslatePostUseCase.TranslateResponseValues>
    ): TranslatePostUseCase {
        // Translation is the only task here built with the translation renderer factory and the
        // language provider.
        val task = TranslatePostUseCase(
            endUserTranslationRemoteDataSource,
            languageProvider,
            markdown,
            request
        )
        apiTaskHandler.execute(task, callback)
        return task
    }

    fun createPostStatusUpdater(request: PostStatusUseCase.Request, callback: SimpleCallback<PostStatusUseCase.Success>): PostStatusUseCase {
        // Builds the comment state task from PostStatusUseCase and starts it on the API handler.
        val task = PostStatusUseCase(postRepository, communityLocalDataSource, request)
        apiTaskHandler.execute(task, callback)
        return task
    }
}

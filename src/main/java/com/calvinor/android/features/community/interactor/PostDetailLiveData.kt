/*
 * Delivers one post together with its community while observed. Becoming active registers a
 * per-post DataSetObserver with the post repository and loads once. Every change notice reloads,
 * and becoming inactive unregisters. Loads run as PostDetailUseCase tasks on the database task
 * handler, and results are posted with postValue.
 */
package com.calvinor.android.features.community.interactor

import android.database.DataSetObserver
import androidx.lifecycle.LiveData
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.community.data.CommunityDataStore
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.usecase.TaskHandler

/**
 * LiveData of a post and its community, reloaded whenever the post changes in the post repository.
 */
class PostDetailLiveData(
    private val databaseTaskHandler: TaskHandler,
    private val markdown: MarkdownRenderer,
    private val userImageUrlBuilder: UserNameFormatter,
    private val postRepository: CommunityDataStore,
    private val postId: String,
    private val communityRepository: CommunityRepository,
    private val communityId: String
) : LiveData<CommunityUseCases.DataDetails>() {

    private val dataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            fetchPost()
        }
    }

    private val responseListener = object : PostDetailUseCase.PostDetailUseCaseBase() {
        override fun onSuccess(response: PostDetailUseCase.PostDetailResponse) {
            // A response missing either the post or the community posts nothing, so observers keep
            // the last value they received.
            if (response.post != null && response.community != null) {
                postValue(CommunityUseCases.DataDetails(response.community, response.post))
            }
        }
    }

    private fun fetchPost() {
        // The request is built from the fixed communityId and postId, so every reload asks for the
        // same post.
        val task = PostDetailUseCase(markdown, postRepository, communityRepository, PostDetailUseCase.PostDetailRequest(communityId, postId), userImageUrlBuilder)
        databaseTaskHandler.execute(task, responseListener)
    }

    override fun onActive() {
        postRepository.registerPostObserver(postId, dataSetObserver)
        fetchPost()
    }

    override fun onInactive() {
        postRepository.unregisterPostObserver(postId, dataSetObserver)
    }
}

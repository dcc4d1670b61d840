/*
 * Wraps the backend's content search, post search and like and vote calls. Each search builds its
 * request from the query, cursor, page size and the languages that LanguageProvider gives at call
 * time, then turns the response into a success or error result. Each action reduces its response
 * to whether the call succeeded. Only an IOException is caught and turned into a failure.
 */
package com.calvinor.android.features.search.paging

import com.calvinor.android.api.ApiResponse
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.ContentListResult
import com.calvinor.android.common2.PostListResult
import com.calvinor.android.features.community.post.VoteDirection
import com.calvinor.android.http.model.Direction
import com.calvinor.android.http.model.request.ContentLikeRequest
import com.calvinor.android.http.model.request.PostLikeRequest
import com.calvinor.android.http.model.request.PostVoteRequest
import com.calvinor.android.http.model.request.SearchContentRequest
import com.calvinor.android.http.model.request.SearchPostRequest
import com.calvinor.android.http.model.response.ApiContentListResponse
import com.calvinor.android.http.model.response.ApiPostListResponse
import com.calvinor.android.http.model.response.ApiPostResponse
import com.calvinor.android.util.LanguageProvider
import java.io.IOException

/**
 * The legacy search's calls to the backend: content and post search pages in the user's
 * languages, and the like and vote actions of the result rows. Runs on the caller's thread.
 */
class SearchService(
    private val api: RestApiService,
    private val languageProvider: LanguageProvider
) {

    fun search(query: String, cursor: String?, pageSize: Int, types: List<String>?, instanceIds: List<String>?): ContentListResult {
        val request = SearchContentRequest(
            cursor = cursor,
            instanceIds = instanceIds,
            lang = languageProvider.languages,
            maxResults = pageSize,
            query = query,
            type = types
        )
        return try {
            val response = api.searchContent(request, ApiContentListResponse.FIELDS)
            val body = response.body
            // A success needs both a successful status and a non-null body, so a successful
            // response with no body is reported as an error, just like a failed status.
            if (response.isSuccessful && body != null) ContentListResult.SuccessContentList(body)
            else ContentListResult.ErrorContentList("content search failed (${response.errorBody})")
        } catch (e: IOException) {
            // The message is the exception's toString, which is its class name followed by its
            // message.
            ContentListResult.ErrorContentList(e.toString())
        }
    }

    fun searchPosts(query: String, cursor: String?, pageSize: Int, types: List<String>?, instanceIds: List<String>?): PostListResult {
        val request = SearchPostRequest(
            cursor = cursor,
            instanceIds = instanceIds,
            lang = languageProvider.languages,
            maxResults = pageSize,
            query = query
        )
        return try {
            val response = api.searchPosts(request, ApiPostListResponse.SEARCH_FIELDS)
            val body = response.body
            // Follows the same rule as the content search: without a successful status and a body,
            // the result is an Error that carries the error body in its text.
            if (response.isSuccessful && body != null) PostListResult.Success(body)
            else PostListResult.Error("post search failed (${response.errorBody})")
        } catch (e: IOException) {
            PostListResult.Error(e.toString())
        }
    }

    /**
     * When like is true the call is likePost, otherwise unlikePost, both with the same request.
     * Only success is returned and the returned post is dropped.
     */
    fun likePost(postId: String, like: Boolean): Boolean = succeeds {
        val request = PostLikeRequest(id = postId)
        if (like) api.likePost(request, ApiPostResponse.FIELDS) else api.unlikePost(request, ApiPostResponse.FIELDS)
    }

    fun likeContent(contentId: String, like: Boolean): Boolean = succeeds {
        val request = ContentLikeRequest(id = contentId)
        if (like) api.likeContent(request) else api.unlikeContent(request)
    }

    fun votePost(postId: String, vote: VoteDirection): Boolean = succeeds {
        // VoteDirection maps to Direction by constant name. A name that Direction lacks makes
        // valueOf throw IllegalArgumentException, which succeeds does not catch.
        api.votePost(PostVoteRequest(id = postId, vote = Direction.valueOf(vote.name)))
    }

    /**
     * Because the function is inline, the lambda runs inside this try. An IOException while
     * building or sending the request becomes false, and other exceptions reach the caller.
     */
    private inline fun succeeds(call: () -> ApiResponse<*>): Boolean =
        try {
            call().isSuccessful
        } catch (e: IOException) {
            false
        }
}

/*
 * Loads feed pages from the REST API synchronously and wraps them in a FeedResult. Both public
 * entry points call fetchPostsPage, one with a cursor token to continue paging and one with no
 * cursor. Each request is scoped to the owner's organization instance ids, the current language
 * and the sort keys. A missing owner, an unsuccessful response or an IOException each come back as
 * FeedResult.Error with a message.
 */
package com.calvinor.android.features.community.ui.feed.datasource

import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.community.post.mapper.toModel
import com.calvinor.android.features.community.ui.feed.contracts.FeedPageSource
import com.calvinor.android.features.community.ui.feed.contracts.FeedResult
import com.calvinor.android.http.model.request.ListFeedPostRequest
import com.calvinor.android.http.model.response.ApiPostListResponse
import com.calvinor.android.util.LanguageProvider
import java.io.IOException

class RemoteFeedDataSource(
    private val context: Context,
    private val apiClient: RestApiService,
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val userImageUrlBuilder: UserNameFormatter,
    private val languageProvider: LanguageProvider
) : FeedPageSource {

    override fun loadPage(index: Int, cursor: String): FeedResult {
        return fetchPostsPage(
            index = index,
            pageToken = cursor
        )
    }

    override fun loadPageByIndex(index: Int): FeedResult {
        return fetchPostsPage(index, null)
    }

    /**
     * Fetch multiple posts from the api endpoint. Will do the call synchronously.
     * @return a wrapped list of posts or an error
     */
    private fun fetchPostsPage(
        index: Int,
        pageToken: String?
    ): FeedResult {
        try {
            // The lazy message block of checkNotNull returns from fetchPostsPage, so a null owner
            // yields a generic client error and nothing is thrown.
            val owner = checkNotNull(ownerLocalDataSource.state) {
                return FeedResult.Error(error = context.getString(R.string.ui_error_genericClient))
            }
            // index is passed as maxResults, so it sets how many posts are asked for, not an
            // offset.
            val request = ListFeedPostRequest(
                instanceIds = owner.organization.instanceIds,
                maxResults = index,
                fields = ApiPostListResponse.FIELDS.asString(),
                lang = languageProvider.currentLanguage(),
                sortOrder = SortOptions.getSortKeys(),
                cursor = pageToken
            )

            val response = apiClient.getFeedPostList(request)
            return if (response.isSuccessful) {
                // A null items list gives a success with an empty list; every post is mapped with
                // position 0.
                val posts = response.body().items
                    ?.map { it.toModel(null, null, position = 0, userImageUrlBuilder = userImageUrlBuilder) }
                    ?: emptyList()
                // The cursor from the response is returned so the caller can pass it to loadPage
                // for the next page.
                FeedResult.Success(posts, response.body().cursor)
            } else {
                FeedResult.Error(response.errorMessage(context))
            }
        } catch (e: IOException) {
            return FeedResult.Error(error = context.getString(R.string.ui_error_network))
        }
    }
}

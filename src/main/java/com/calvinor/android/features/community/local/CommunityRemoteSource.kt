/*
 * Turns each list or search call into one CommunityListRequest sent through RestApiService, then
 * maps the returned items to Community models. The public methods differ only in the four values
 * they pass to one of two private helpers. fetchCommunityList calls getCommunityList, and
 * fetchCommunityListFiltered calls searchCommunitiesForPosting. Both helpers first read the owner
 * from ownerLocalDataSource, which supplies the organization's instance ids for the request and
 * the account type for mapping; with no owner they return an error without sending anything. Every
 * outcome is a CommunitiesResult: Success with the list and the next cursor, or Error with a
 * localized message.
 */
package com.calvinor.android.features.community.local

import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.community.interactor.CommunitiesResult
import com.calvinor.android.features.community.interactor.CommunityListRequests
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.mapper.toModel
import com.calvinor.android.http.model.request.CommunityListRequest
import com.calvinor.android.http.model.response.ApiCommunityListResponse
import com.calvinor.android.util.LanguageProvider
import java.io.IOException

/**
 * Holds no mutable state: each call reads the owner and the current language afresh, so a change
 * to either shows up in the next request.
 */
class CommunityRemoteSource(
    private val apiClient: RestApiService,
    private val context: Context,
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val languageProvider: LanguageProvider,
    private val userImageUrlBuilder: UserNameFormatter
) : CommunityListRequests {

    /**
     * First page of the posting search, with no cursor and no query.
     */
    override fun getCommunities(maxResults: Int): CommunitiesResult {
        return fetchCommunityListFiltered(maxResults, false, null, null)
    }

    /**
     * Continues a posting search from the cursor that an earlier Success returned.
     */
    override fun searchCommunities(query: String, maxResults: Int, cursor: String): CommunitiesResult {
        return fetchCommunityListFiltered(maxResults, false, cursor, query)
    }

    /**
     * Uses getCommunityList with isOnlySubscribed true, no cursor and the query.
     */
    override fun searchCommunitiesFirstPage(query: String, maxResults: Int): CommunitiesResult {
        return fetchCommunityList(maxResults, true, null, query)
    }

    /**
     * Same request as searchCommunitiesFirstPage plus the cursor.
     */
    override fun searchCommunitiesRefresh(query: String, maxResults: Int, cursor: String): CommunitiesResult {
        return fetchCommunityList(maxResults, true, cursor, query)
    }

    /**
     * Sends the same request as getCommunities with a query added; nothing in this method reads or
     * writes a cache.
     */
    override fun searchCommunitiesUncached(query: String, maxResults: Int): CommunitiesResult {
        return fetchCommunityListFiltered(maxResults, false, null, query)
    }

    /**
     * Next page of the posting list without a query, resumed from the cursor.
     */
    override fun getCommunitiesPage(maxResults: Int, cursor: String): CommunitiesResult {
        return fetchCommunityListFiltered(maxResults, false, cursor, null)
    }

    /**
     * Calls getCommunityList with isOnlySubscribed false, no cursor and no query.
     */
    override fun getMyCommunities(maxResults: Int): CommunitiesResult {
        return fetchCommunityList(maxResults, false, null, null)
    }

    /**
     * Unlike getMyCommunities, this passes isOnlySubscribed true along with the cursor.
     */
    override fun getMyCommunitiesNextPage(maxResults: Int, cursor: String): CommunitiesResult {
        return fetchCommunityList(maxResults, true, cursor, null)
    }

    /**
     * Calls getCommunityList with isOnlySubscribed false, resuming from the cursor with the query.
     */
    override fun searchMyCommunitiesPage(query: String, maxResults: Int, cursor: String): CommunitiesResult {
        return fetchCommunityList(maxResults, false, cursor, query)
    }

    override fun searchMyCommunitiesFirstPage(query: String, maxResults: Int): CommunitiesResult {
        return fetchCommunityList(maxResults, false, null, query)
    }

    /**
     * Same request as getMyCommunities plus the cursor.
     */
    override fun getCommunitiesNextPage(maxResults: Int, cursor: String): CommunitiesResult {
        return fetchCommunityList(maxResults, false, cursor, null)
    }

    /**
     * Sends a network request like every method here: getCommunityList, isOnlySubscribed true,
     * first page, no query.
     */
    override fun getCommunitiesFromCache(maxResults: Int): CommunitiesResult {
        return fetchCommunityList(maxResults, true, null, null)
    }

    private fun fetchCommunityList(
        maxResults: Int,
        isOnlySubscribed: Boolean,
        cursor: String?,
        query: String?
    ): CommunitiesResult {
        // The owner is read before any request is built, because both its instance ids and its
        // account type are needed.
        val owner = ownerLocalDataSource.getState()
        return if (owner == null) {
            // A missing owner yields the generic client error, not the network error, so callers
            // can tell the two cases apart.
            CommunitiesResult.Error(context.getString(R.string.ui_error_genericClient))
        } else try {
            // Only IOException is caught below; any other exception from the call or from mapping
            // reaches the caller.
            val response = apiClient.getCommunityList(
                CommunityListRequest(
                    maxResults = maxResults,
                    isOnlySubscribed = isOnlySubscribed,
                    instanceIds = owner.organization.instanceIds,
                    lang = languageProvider.getCurrentLanguage(),
                    sortOrder = SearchFieldsHolder.getSearchFields(),
                    query = query,
                    cursor = cursor
                ),
                fields = ApiCommunityListResponse.FIELDS
            )
            when {
                response.isSuccessful -> {
                    // Null items become an empty list, which is still returned as Success together
                    // with the body's cursor.
                    val apiCommunities = response.body.items.orEmpty()
                    val communities = ArrayList<Community>(apiCommunities.size)
                    for (apiCommunity in apiCommunities) {
                        communities.add(
                            toModel(
                                apiCommunity,
                                owner.account.accountType,
                                userImageUrlBuilder
                            )
                        )
                    }
                    // The cursor is passed on exactly as the server sent it, ready to be given
                    // back to a method that takes a cursor.
                    CommunitiesResult.Success(communities, response.body.cursor)
                }
                else -> CommunitiesResult.Error(response.errorMessage(context))
            }
        } catch (e: IOException) {
            // Network failures map to ui_error_network, whereas an unsuccessful HTTP response uses
            // the message from the response itself.
            CommunitiesResult.Error(context.getString(R.string.ui_error_network))
        }
    }

    /**
     * Same request shape as fetchCommunityList but sent to searchCommunitiesForPosting. Every caller
     * here passes false for isOnlySubscribed.
     */
    private fun fetchCommunityListFiltered(
        maxResults: Int,
        isOnlySubscribed: Boolean,
        cursor: String?,
        query: String?
    ): CommunitiesResult {
        // The Elvis return gives the same no-owner error as fetchCommunityList, before any request
        // is built.
        val owner = ownerLocalDataSource.getState() ?: return CommunitiesResult.Error(
            context.getString(R.string.ui_error_genericClient)
        )
        return try {
            val response = apiClient.searchCommunitiesForPosting(
                CommunityListRequest(
                    maxResults = maxResults,
                    isOnlySubscribed = isOnlySubscribed,
                    instanceIds = owner.organization.instanceIds,
                    lang = languageProvider.getCurrentLanguage(),
                    sortOrder = SearchFieldsHolder.getSearchFields(),
                    query = query,
                    cursor = cursor
                ),
                fields = ApiCommunityListResponse.FIELDS
            )
            when {
                response.isSuccessful -> {
                    val apiCommunities = response.body.items.orEmpty()
                    val community = ArrayList<Community>(apiCommunities.size)
                    for (apiCommunity in apiCommunities) {
                        community.add(
                            toModel(
                                apiCommunity,
                                owner.account.accountType,
                                userImageUrlBuilder
                            )
                        )
                    }
                    CommunitiesResult.Success(community, response.body.cursor)
                }
                else -> CommunitiesResult.Error(response.errorMessage(context))
            }
        } catch (e: IOException) {
            CommunitiesResult.Error(context.getString(R.string.ui_error_network))
        }
    }
}

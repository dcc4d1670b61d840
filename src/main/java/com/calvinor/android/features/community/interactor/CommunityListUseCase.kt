package com.calvinor.android.features.community.interactor

import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.ui.list.state.CommunityListSearchQuery
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

/**
 * Runs one page request for the followed, all or writable community list, picking the initial or
 * follow-up call from the request type, and reports the page with the request that produced it.
 */
class CommunityListUseCase<T : CommunityListUseCase.CommunityListRequestValues>(
    requestValues: T,
    private val remoteDataSource: CommunityListRequests
) : SimpleTask<T, CommunityListUseCase.ResponseValue<T>>(
    requestValues
) {
    override fun run(requestValues: T) {
        // Initial variants send no cursor and fetch the first page. The More variants pass the
        // cursor from the previous response to continue from there.
        val communitiesResult: CommunitiesResult = when (requestValues) {
            is CommunityListRequestValues.InitialFollowed -> {
                remoteDataSource.searchCommunitiesFirstPage(requestValues.query.value, requestValues.pageSize)
            }
            is CommunityListRequestValues.MoreFollowed -> {
                remoteDataSource.searchCommunitiesRefresh(requestValues.query.value, requestValues.pageSize, requestValues.cursor)
            }
            is CommunityListRequestValues.InitialAll -> {
                remoteDataSource.searchMyCommunitiesFirstPage(requestValues.query.value, requestValues.pageSize)
            }
            is CommunityListRequestValues.MoreAll -> {
                remoteDataSource.searchMyCommunitiesPage(requestValues.query.value, requestValues.pageSize, requestValues.cursor)
            }
            is CommunityListRequestValues.InitialWritable -> {
                remoteDataSource.searchCommunitiesUncached(requestValues.query.value, requestValues.pageSize)
            }
            is CommunityListRequestValues.MoreWritable -> {
                remoteDataSource.searchCommunities(requestValues.query.value, requestValues.pageSize, requestValues.cursor)
            }
            else -> error("Unhandled requestValues: $requestValues")
        }
        when (communitiesResult) {
            is CommunitiesResult.Success -> {
                // The request is echoed back so the caller can tell which list and page this
                // result belongs to.
                notifySuccess(
                    ResponseValue(
                        requestValues,
                        communitiesResult.cursor,
                        communitiesResult.communities
                    )
                )
            }
            is CommunitiesResult.Error -> {
                notifyError(communitiesResult.error)
            }
        }
    }

    /**
     * Every variant has a query and a page size; only the More variants also carry a cursor.
     */
    sealed class CommunityListRequestValues : SimpleTask.SimpleRequestValues {
        abstract val query: CommunityListSearchQuery
        abstract val pageSize: Int

        /**
         * Load communities that the user follows.
         *
         * @property query filters the community list.
         * @property pageSize number of communities to return as a result of this query.
         */
        data class InitialFollowed(
            override val query: CommunityListSearchQuery,
            override val pageSize: Int,
        ) : CommunityListRequestValues()

        /**
         * Load more communities that the user follows.
         *
         * @property query filters the community list.
         * @property pageSize number of communities to return as a result of this query.
         * @property cursor the server side index used in pagination.
         */
        data class MoreFollowed(
            override val query: CommunityListSearchQuery,
            override val pageSize: Int,
            val cursor: String
        ) : CommunityListRequestValues()

        /**
         * Load all communities.
         *
         * @property query filters the community list.
         * @property pageSize number of communities to return as a result of this query.
         */
        data class InitialAll(
            override val query: CommunityListSearchQuery,
            override val pageSize: Int,
        ) : CommunityListRequestValues()

        /**
         * Load more of all communities.
         *
         * @property query filters the community list.
         * @property pageSize number of communities to return as a result of this query.
         * @property cursor the server side index used in pagination.
         */
        data class MoreAll(
            override val query: CommunityListSearchQuery,
            override val pageSize: Int,
            val cursor: String
        ) : CommunityListRequestValues()

        /**
         * Load writable communities.
         *
         * @property query filters the community list.
         * @property pageSize number of communities to return as a result of this query.
         */
        data class InitialWritable(
            override val query: CommunityListSearchQuery,
            override val pageSize: Int,
        ) : CommunityListRequestValues()

        /**
         * Load more writable communities.
         *
         * @property query filters the community list.
         * @property pageSize number of communities to return as a result of this query.
         * @property cursor the server side index used in pagination.
         */
        data class MoreWritable(
            override val query: CommunityListSearchQuery,
            override val pageSize: Int,
            val cursor: String
        ) : CommunityListRequestValues()
    }

    /**
     * The cursor may be null; results holds only this page's communities, not the whole list.
     */
    data class ResponseValue<T>(
        val requestValues: T?,
        val cursor: String?,
        val results: List<Community>
    ) : BaseTask.ResponseValues
}
